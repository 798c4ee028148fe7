/*
 * EventBus event carrying a finished OCR result; ImageCropActivity saves and shows its text.
 * Nothing in the app posts it at present: server results arrive as ServerOcrContext.
 */
package com.brimerel.fiminou.ocr;

public class OcrEvent
{
	private final Result result;

	public OcrEvent(String text)
	{
		this.result = new Result(text);
	}

	public Result getResult()
	{
		return result;
	}

	public static class Result
	{
		private final String text;

		public Result(String text)
		{
			this.text = text;
		}

		public String getText()
		{
			return text;
		}
	}
}
