/*
 * One reply of ServerOcr to its listeners: the request id submit returned (or -1/-2 for a crop
 * that was never sent), whether the server did not answer in time, the result code (2 = success,
 * see ServerOcr.getErrorMessage for the others) and the recognised text.
 */
package com.brimerel.fiminou.ocr;

public class ServerOcrContext
{
	private final long id;
	private final boolean timeout;
	private final int resultCode;
	private final String text;

	public ServerOcrContext(long id, boolean timeout, int resultCode, String text)
	{
		this.id = id;
		this.timeout = timeout;
		this.resultCode = resultCode;
		this.text = text;
	}

	public long getId()
	{
		return id;
	}

	public boolean isTimeout()
	{
		return timeout;
	}

	public int getResultCode()
	{
		return resultCode;
	}

	public String getText()
	{
		return text;
	}
}
