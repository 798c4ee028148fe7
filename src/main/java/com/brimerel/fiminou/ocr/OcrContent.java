/*
 * The OCR result stored for one picture: text, crop area (ImageAttr.encode form) and state
 * (OcrManager.OCR_STATE_*). The constructor loads them from the picture's FileItem row, found by
 * its path; save hands them to FilelistManager, which writes the row and refreshes the lists.
 * The group, app and tag arguments name where the picture is shown; the row is found by path alone.
 */
package com.brimerel.fiminou.ocr;

import android.content.Context;

import com.brimerel.fiminou.app.ShotsApplication;
import com.brimerel.fiminou.dao.FileItem;
import com.brimerel.fiminou.dao.FileItemDao;
import com.brimerel.fiminou.dao.utils.DaoUtils;
import com.brimerel.fiminou.scanner.FilelistManager;

import java.util.List;

public class OcrContent
{
	private final String imagePath;
	private String text;
	private String imageAttr;
	private int state = OcrManager.OCR_STATE_NONE;

	public OcrContent(String imagePath, String groupName, String appName, String packageName, String itemTag)
	{
		this.imagePath = imagePath;
		Context context = ShotsApplication.getInstance();
		List<FileItem> rows = DaoUtils.getDaoSession(context).getFileItemDao().queryBuilder()
				.where(FileItemDao.Properties.FileAbsolutePath.eq(imagePath)).limit(1).list();
		if (!rows.isEmpty())
		{
			FileItem item = rows.get(0);
			text = item.getFileSummary();
			imageAttr = item.getOcrCoordinate();
			if (item.getOcrStatus() != null)
			{
				state = item.getOcrStatus();
			}
		}
	}

	/**
	 * True once an OCR run (or the user's edit) stored a result, even an empty one.
	 */
	public boolean hasResult()
	{
		return state != OcrManager.OCR_STATE_NONE;
	}

	/**
	 * Never null, since the result dialog measures it.
	 */
	public String getText()
	{
		return text == null ? "" : text;
	}

	public void setText(String text)
	{
		this.text = text;
	}

	public String getImageAttr()
	{
		return imageAttr;
	}

	public void setImageAttr(String imageAttr)
	{
		this.imageAttr = imageAttr;
	}

	public int getState()
	{
		return state;
	}

	public void setState(int state)
	{
		this.state = state;
	}

	public void save()
	{
		FilelistManager.getInstance(ShotsApplication.getInstance()).updateOcrResult(imagePath, getText(), imageAttr, state);
	}
}
