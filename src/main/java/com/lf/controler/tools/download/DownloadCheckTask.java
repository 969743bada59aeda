package com.lf.controler.tools.download;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request to a server: the address, its query params and the params it cannot go without.
 */
public class DownloadCheckTask {
	/** A plain GET with the params in the query (the only kind the app sends). */
	public boolean mIsSimple;
	public String mUrl;
	private LinkedHashMap<String, String> mParams = new LinkedHashMap<String, String>();
	private ArrayList<String> mMustParams = new ArrayList<String>();

	/** A null value is not sent. */
	public void addParams(String key, String value) {
		mParams.put(key, value);
	}

	/** The request fails, without being sent, when this param has no value. */
	public void addMustParams(String key) {
		mMustParams.add(key);
	}

	/**
	 * Sends the request on the calling thread (never the main one) and returns the answer's body.
	 */
	public String download() throws IOException {
		for (String key : mMustParams) {
			if (mParams.get(key) == null) {
				throw new IOException("missing parameter " + key);
			}
		}
		StringBuilder url = new StringBuilder(mUrl);
		char sep = mUrl.indexOf('?') < 0 ? '?' : '&';
		for (Map.Entry<String, String> e : mParams.entrySet()) {
			if (e.getValue() != null) {
				url.append(sep).append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue(), "UTF-8"));
				sep = '&';
			}
		}
		return new String(get(url.toString()), "UTF-8");
	}

	/**
	 * GETs the address on the calling thread (never the main one) and returns the answer's bytes;
	 * an answer other than 200 fails.
	 */
	public static byte[] get(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toByteArray();
		} finally {
			conn.disconnect();
		}
	}
}
