/*
 * A small local stand-in for the app's scan-config server. It answers
 * GET /config/getAppScanConfig?opVer=N (what GetAppScanConfigRequest sends through InternetUtil)
 * from a JSON file of the same shape as the bundled ScanConfig_online asset, in which each entry
 * of scanConfig.applist and scanConfig.dataList may carry its own "opVer" (absent = 0). The answer
 * holds the entries whose opVer is greater than N, and maxOpver, the greatest op version in the
 * file (its own "maxOpver" or any entry's). The file is read again on every request.
 * Tests call start(0, file) and getPort().
 */
package com.brimerel.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ConfigServer
{
	public static final String PATH = "/config/getAppScanConfig";

	private HttpServer server;
	private ExecutorService executor;
	private File configJson;

	/** Starts listening on 127.0.0.1:port; port 0 picks a free one (see getPort). */
	public void start(int port, File configJson) throws IOException
	{
		this.configJson = configJson;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(PATH, new HttpHandler()
		{
			@Override
			public void handle(HttpExchange exchange) throws IOException
			{
				handleConfig(exchange);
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
		server.stop(0);
		executor.shutdownNow();
	}

	private void handleConfig(HttpExchange exchange) throws IOException
	{
		long opVer = Long.parseLong(queryParam(exchange.getRequestURI().getRawQuery(), "opVer"));
		String content = new String(Files.readAllBytes(configJson.toPath()), StandardCharsets.UTF_8);
		reply(exchange, 200, answer(JsonParser.parseString(content).getAsJsonObject(), opVer).toString());
	}

	/** The entries newer than opVer, with the greatest op version of the file. */
	static JsonObject answer(JsonObject file, long opVer)
	{
		long maxOpver = file.has("maxOpver") ? file.get("maxOpver").getAsLong() : 0;
		JsonObject scanConfig = file.has("scanConfig") ? file.getAsJsonObject("scanConfig") : new JsonObject();
		JsonObject newer = new JsonObject();
		for (String list : new String[] { "applist", "dataList" })
		{
			JsonArray entries = new JsonArray();
			if (scanConfig.has(list))
			{
				for (JsonElement entry : scanConfig.getAsJsonArray(list))
				{
					JsonObject object = entry.getAsJsonObject();
					long entryOpVer = object.has("opVer") ? object.get("opVer").getAsLong() : 0;
					maxOpver = Math.max(maxOpver, entryOpVer);
					if (entryOpVer > opVer)
					{
						entries.add(object);
					}
				}
			}
			newer.add(list, entries);
		}
		JsonObject result = new JsonObject();
		result.addProperty("maxOpver", maxOpver);
		result.add("scanConfig", newer);
		return result;
	}

	private static String queryParam(String rawQuery, String name)
	{
		if (rawQuery != null)
		{
			for (String pair : rawQuery.split("&"))
			{
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq);
				if (name.equals(decode(key)))
				{
					return eq < 0 ? "" : decode(pair.substring(eq + 1));
				}
			}
		}
		return null;
	}

	private static String decode(String s)
	{
		try
		{
			return URLDecoder.decode(s, "UTF-8");
		}
		catch (IOException e)
		{
			throw new IllegalStateException(e);
		}
	}

	private static void reply(HttpExchange exchange, int code, String body) throws IOException
	{
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(code, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
