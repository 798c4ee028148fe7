/*
 * Runs one of the app's requests synchronously over HTTP: a GET to the request's URL with its
 * parameters in the query string, whose JSON body is read into the request's response class
 * (null when it is not JSON of that shape). A failed request (no connection, a status other than
 * 200) is shown on the screen registered with RequestErrorHandler and thrown as NetWorkException.
 * Call it off the main thread.
 */
package com.brimerel.fiminou.api.base;

import android.content.Context;

import com.michael.corelib.internet.core.NetWorkException;
import com.michael.corelib.internet.core.util.JsonUtils;
import com.brimerel.fiminou.api.ShotsRequestBase;
import com.docseprate.cz.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class InternetUtil {
	private static final int CONNECT_TIMEOUT = 10000;
	private static final int READ_TIMEOUT = 15000;

	public static <T> T request(Context context, ShotsRequestBase<T> request) throws NetWorkException {
		String body;
		HttpURLConnection connection = null;
		try {
			StringBuilder url = new StringBuilder(request.getUrl());
			char separator = '?';
			for (Map.Entry<String, String> param : request.getParams().entrySet()) {
				url.append(separator)
						.append(URLEncoder.encode(param.getKey(), "UTF-8"))
						.append('=')
						.append(URLEncoder.encode(param.getValue(), "UTF-8"));
				separator = '&';
			}
			connection = (HttpURLConnection) new URL(url.toString()).openConnection();
			connection.setConnectTimeout(CONNECT_TIMEOUT);
			connection.setReadTimeout(READ_TIMEOUT);
			connection.setRequestMethod("GET");
			int code = connection.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code + " from " + url);
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
			body = out.toString("UTF-8");
		} catch (IOException e) {
			RequestErrorHandler.getInstance().onRequestError(context.getString(R.string.request_error));
			throw new NetWorkException("request failed", e);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return JsonUtils.fromJson(body, request.getResponseClass());
	}
}
