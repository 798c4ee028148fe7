/*
 * Wraps a crop rect so two crops can be compared: isSimilar is true when every edge differs by at
 * most a small tolerance (2% of the rect's size, at least 3 px). A null rect (no stored crop) is
 * similar to none.
 */
package com.brimerel.fiminou.imgproc;

import android.graphics.Rect;

public class RectResult
{
	private static final int MIN_TOLERANCE = 3;

	private final Rect rect;

	public RectResult(Rect rect)
	{
		this.rect = rect;
	}

	public boolean isSimilar(RectResult other)
	{
		Rect otherRect = other.rect;
		if (rect == null)
		{
			return false;
		}
		int dx = Math.max(MIN_TOLERANCE, Math.max(rect.width(), otherRect.width()) / 50);
		int dy = Math.max(MIN_TOLERANCE, Math.max(rect.height(), otherRect.height()) / 50);
		return Math.abs(rect.left - otherRect.left) <= dx && Math.abs(rect.right - otherRect.right) <= dx
				&& Math.abs(rect.top - otherRect.top) <= dy && Math.abs(rect.bottom - otherRect.bottom) <= dy;
	}
}
