/*
 * Singleton that hands out one ServerOcr per server type, and names the OCR states stored with a
 * picture (FileItem.getOcrStatus, OcrContent.getState): none yet, text found, or no text found.
 */
package com.brimerel.fiminou.ocr;

import java.util.HashMap;
import java.util.Map;

public class OcrManager
{
	public static final int OCR_STATE_NONE = 0;
	public static final int OCR_STATE_SUCCESS = 1;
	public static final int OCR_STATE_EMPTY = 2;

	private static OcrManager instance;

	private final Map<ServerOcr.SERVER_OCR_TYPE, ServerOcr> serverOcrs = new HashMap<ServerOcr.SERVER_OCR_TYPE, ServerOcr>();

	private OcrManager()
	{
	}

	public static synchronized OcrManager getInstance()
	{
		if (instance == null)
		{
			instance = new OcrManager();
		}
		return instance;
	}

	public synchronized ServerOcr getServerOcr(ServerOcr.SERVER_OCR_TYPE type)
	{
		ServerOcr serverOcr = serverOcrs.get(type);
		if (serverOcr == null)
		{
			serverOcr = new ServerOcr();
			serverOcrs.put(type, serverOcr);
		}
		return serverOcr;
	}
}
