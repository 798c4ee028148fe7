/*
 * A small local stand-in for the OCR server that the app's ServerOcr calls. It answers
 * POST /ocr, whose body is the cropped picture (PNG), by running Debian's tesseract
 * (package tesseract-ocr) as "tesseract <file> stdout" and returning JSON
 * {"code":2,"text":"<recognised text>"}; when tesseract fails the answer is {"code":3,"text":""}.
 * Tests call start(0) and getPort().
 */
package com.brimerel.stub;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OcrServer
{
	public static final int CODE_SUCCESS = 2;
	public static final int CODE_FAILURE = 3;

	private HttpServer server;
	private ExecutorService executor;

	/** Starts listening on 127.0.0.1:port; port 0 picks a free one (see getPort). */
	public void start(int port) throws IOException
	{
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/ocr", new HttpHandler()
		{
			@Override
			public void handle(HttpExchange exchange) throws IOException
			{
				handleOcr(exchange);
			}
		});
		executor = Executors.newCachedThreadPool();
		server.setExecutor(executor);
		server.start();
	}

	public int getPort()
	{
		return server.getAddress().getPort();
	}

	public void stop()
	{
		if (server != null)
		{
			server.stop(0);
			executor.shutdownNow();
			server = null;
		}
	}

	private void handleOcr(HttpExchange exchange) throws IOException
	{
		try
		{
			Answer answer = recognise(readAll(exchange.getRequestBody()));
			byte[] body = new Gson().toJson(answer).getBytes("UTF-8");
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		} finally
		{
			exchange.close();
		}
	}

	/** Runs tesseract on the picture bytes; code 3 with empty text when it cannot. */
	static Answer recognise(byte[] picture)
	{
		File file = null;
		try
		{
			file = File.createTempFile("ocr-", ".png");
			FileOutputStream out = new FileOutputStream(file);
			out.write(picture);
			out.close();
			ProcessBuilder builder = new ProcessBuilder("tesseract", file.getAbsolutePath(), "stdout");
			builder.redirectError(ProcessBuilder.Redirect.to(new File("/dev/null")));
			Process process = builder.start();
			byte[] text = readAll(process.getInputStream());
			if (process.waitFor() != 0)
			{
				return new Answer(CODE_FAILURE, "");
			}
			return new Answer(CODE_SUCCESS, new String(text, "UTF-8").trim());
		} catch (IOException e)
		{
			return new Answer(CODE_FAILURE, "");
		} catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
			return new Answer(CODE_FAILURE, "");
		} finally
		{
			if (file != null)
			{
				file.delete();
			}
		}
	}

	private static byte[] readAll(InputStream in) throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1)
		{
			bytes.write(buffer, 0, n);
		}
		in.close();
		return bytes.toByteArray();
	}

	/** The JSON answer ServerOcr reads. */
	static class Answer
	{
		int code;
		String text;

		Answer(int code, String text)
		{
			this.code = code;
			this.text = text;
		}
	}
}
