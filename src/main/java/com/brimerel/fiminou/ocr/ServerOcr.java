/*
 * Client of the OCR server (address from SettingManager.getOcrServerUrl()). submit crops the
 * picture on the caller's thread and POSTs the crop as PNG to <server>/ocr on a thread of its own;
 * the server answers JSON {"code":2,"text":"..."} (code 2 = success). Every outcome reaches the
 * listeners as a ServerOcrContext, including the two refusals that submit also returns: -1 for a
 * crop outside the picture or larger than MAX_CROP_SIDE, -2 for a picture that cannot be decoded.
 * cancel drops a request: its connection is closed and no reply is delivered for it.
 */
package com.brimerel.fiminou.ocr;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import com.brimerel.fiminou.setting.SettingManager;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class ServerOcr
{
	public enum SERVER_OCR_TYPE
	{
		ABBYY
	}

	public interface OcrResultListener
	{
		void onOcrResult(ServerOcrContext context);
	}

	/** The server could not recognise the picture. */
	public static final int RESULT_SERVER_FAILURE = 3;
	/** The server answered with an HTTP status other than 200. */
	public static final int RESULT_HTTP_ERROR = 4;
	/** The server could not be reached, or the connection broke. */
	public static final int RESULT_NETWORK_ERROR = 5;
	/** The server's answer was not the expected JSON. */
	public static final int RESULT_BAD_RESPONSE = 6;

	/** A crop wider or taller than this (in picture pixels) is refused with -1. */
	public static final int MAX_CROP_SIDE = 4000;

	private static final int CONNECT_TIMEOUT_MS = 10000;
	/** A little past the crop screen's 15 s wait prompt, so "keep waiting" ends in a reply or this timeout. */
	private static final int READ_TIMEOUT_MS = 20000;

	private final AtomicLong nextId = new AtomicLong(1);
	private final List<OcrResultListener> listeners = new CopyOnWriteArrayList<OcrResultListener>();
	private final Map<Long, HttpURLConnection> connections = new ConcurrentHashMap<Long, HttpURLConnection>();
	private final Set<Long> cancelledIds = Collections.synchronizedSet(new HashSet<Long>());

	ServerOcr()
	{
	}

	public void addOcrResultListener(OcrResultListener listener)
	{
		listeners.add(listener);
	}

	public void removeOcrResultListener(OcrResultListener listener)
	{
		listeners.remove(listener);
	}

	/**
	 * Blocks while the picture is decoded and cropped, so call it off the main thread. Returns the
	 * request id, or -1 / -2 as described above.
	 */
	public long submit(String imagePath, Rect rect)
	{
		Bitmap picture = BitmapFactory.decodeFile(imagePath);
		if (picture == null)
		{
			return refuse(-2);
		}
		Rect area = new Rect(rect);
		if (!area.intersect(0, 0, picture.getWidth(), picture.getHeight()) || area.isEmpty()
				|| area.width() > MAX_CROP_SIDE || area.height() > MAX_CROP_SIDE)
		{
			picture.recycle();
			return refuse(-1);
		}
		Bitmap crop = Bitmap.createBitmap(picture, area.left, area.top, area.width(), area.height());
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		crop.compress(Bitmap.CompressFormat.PNG, 100, png);
		if (crop != picture)
		{
			crop.recycle();
		}
		picture.recycle();

		final long id = nextId.getAndIncrement();
		final byte[] body = png.toByteArray();
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				ServerOcrContext context = post(id, body);
				connections.remove(id);
				if (!cancelledIds.remove(id))
				{
					deliver(context);
				}
			}
		}, "server-ocr-" + id).start();
		return id;
	}

	public void cancel(long id)
	{
		cancelledIds.add(id);
		HttpURLConnection connection = connections.remove(id);
		if (connection != null)
		{
			connection.disconnect();
		}
	}

	/**
	 * A short English reason for a failed result code (not 2, -1 or -2), used by the statistics.
	 */
	public static String getErrorMessage(int code)
	{
		switch (code)
		{
			case RESULT_SERVER_FAILURE:
				return "server could not recognise the picture";
			case RESULT_HTTP_ERROR:
				return "server answered with an HTTP error";
			case RESULT_NETWORK_ERROR:
				return "server unreachable";
			case RESULT_BAD_RESPONSE:
				return "unreadable server answer";
			default:
				return "unknown result code " + code;
		}
	}

	private long refuse(int code)
	{
		deliver(new ServerOcrContext(code, false, code, null));
		return code;
	}

	private void deliver(ServerOcrContext context)
	{
		for (OcrResultListener listener : listeners)
		{
			listener.onOcrResult(context);
		}
	}

	private ServerOcrContext post(long id, byte[] png)
	{
		HttpURLConnection connection = null;
		try
		{
			connection = (HttpURLConnection) new URL(SettingManager.getOcrServerUrl() + "/ocr").openConnection();
			connections.put(id, connection);
			connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
			connection.setReadTimeout(READ_TIMEOUT_MS);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "image/png");
			connection.setFixedLengthStreamingMode(png.length);
			OutputStream out = connection.getOutputStream();
			out.write(png);
			out.close();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
			{
				return new ServerOcrContext(id, false, RESULT_HTTP_ERROR, null);
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1)
			{
				answer.write(buffer, 0, n);
			}
			in.close();
			Response response = new Gson().fromJson(answer.toString("UTF-8"), Response.class);
			if (response == null)
			{
				return new ServerOcrContext(id, false, RESULT_BAD_RESPONSE, null);
			}
			return new ServerOcrContext(id, false, response.code, response.text);
		} catch (SocketTimeoutException e)
		{
			return new ServerOcrContext(id, true, RESULT_NETWORK_ERROR, null);
		} catch (JsonParseException e)
		{
			return new ServerOcrContext(id, false, RESULT_BAD_RESPONSE, null);
		} catch (IOException e)
		{
			return new ServerOcrContext(id, false, RESULT_NETWORK_ERROR, null);
		} finally
		{
			if (connection != null)
			{
				connection.disconnect();
			}
		}
	}

	/** The server's JSON answer. */
	private static class Response
	{
		int code;
		String text;
	}
}
