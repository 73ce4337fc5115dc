/*
 * Sends form posts to one fixed host with HttpURLConnection. The map becomes a URL-encoded body,
 * the body is written, and the reply is read whole into a UTF-8 string.
 */
package com.zalvelin.chaojilaoshia.util.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class ConnectionUtil {
	public static final String HOST = "http://www.lessonhost.example";

	/**
	 * Posts the map form-encoded in UTF-8 to path on HOST and returns the reply's body. A reply
	 * other than 200 throws.
	 */
	public static String post(Map<String, Object> params, String path) throws IOException {
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			// An ampersand goes before every pair but the first, in the map's iteration order; for
			// example {a=1, b=x y} becomes a=1&b=x+y.
			if (body.length() > 0)
				body.append('&');
			// Keys and values are both encoded, and String.valueOf writes a null value as the text
			// null.
			body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(HOST + path).openConnection();
		try {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// The status is read only after the body has been sent. Any code but 200 throws before
			// the input stream is opened.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new IOException("HTTP " + conn.getResponseCode() + " for " + path);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Reads 4096-byte chunks until read returns -1 at the end of the stream.
			for (int n; (n = in.read(buffer)) != -1;)
				result.write(buffer, 0, n);
			return result.toString("UTF-8");
		} finally {
			// The disconnect runs on every path, including the throw for a bad status.
			conn.disconnect();
		}
	}
}
