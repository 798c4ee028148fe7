/*
 * The crop area of an OCR result, in the picture's own pixel coordinates. encode writes it as
 * "left,top,right,bottom" for the FileItem's OCR coordinate (null for no crop); decode reads that
 * back, and gives an ImageAttr whose getRect() is null when the string is null or empty.
 */
package com.brimerel.fiminou.ocr;

import android.graphics.Rect;
import android.text.TextUtils;

public class ImageAttr
{
	private final Rect rect;

	public ImageAttr(Rect rect)
	{
		this.rect = rect;
	}

	public Rect getRect()
	{
		return rect;
	}

	public static String encode(ImageAttr attr)
	{
		if (attr == null)
		{
			return null;
		}
		return attr.rect.left + "," + attr.rect.top + "," + attr.rect.right + "," + attr.rect.bottom;
	}

	public static ImageAttr decode(String value)
	{
		if (TextUtils.isEmpty(value))
		{
			return new ImageAttr(null);
		}
		String[] parts = value.split(",");
		return new ImageAttr(new Rect(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]),
				Integer.parseInt(parts[2]), Integer.parseInt(parts[3])));
	}
}
