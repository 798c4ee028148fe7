/*
 * The crop area of an OCR result, in the picture's own pixel coordinates. encode writes it as
 * "left,top,right,bottom" for the FileItem's OCR coordinate; decode reads that back, and gives an
 * ImageAttr whose getRect() is null when the string is null, empty or not in that form.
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
		if (attr == null || attr.rect == null)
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
		if (parts.length != 4)
		{
			return new ImageAttr(null);
		}
		try
		{
			return new ImageAttr(new Rect(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()),
					Integer.parseInt(parts[2].trim()), Integer.parseInt(parts[3].trim())));
		} catch (NumberFormatException e)
		{
			return new ImageAttr(null);
		}
	}
}
