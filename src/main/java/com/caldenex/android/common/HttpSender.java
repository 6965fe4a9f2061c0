/*
 * Performs one HTTP exchange per send call over HttpURLConnection. It checks connectivity,
 * optionally swaps the scheme and host for one taken from a system property, percent-encodes raw
 * bytes in the URL, writes a form or multipart body for non-GET methods and reads the reply as
 * UTF-8. send reports failure by returning null and leaving a category in errorType, which
 * getErrorType reads until the next send. The connection in flight is kept in a volatile field, so
 * cancel, called from another thread, can disconnect it.
 */
package com.caldenex.android.common;

import android.content.Context;

import org.apache.http.NameValuePair;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

//发送HTTP请求的唯一入口
public final class HttpSender {
	public static final int GET = 0;
	public static final int POST = 1;
	/**
	 * GET sends no body, so its params must already be in the URL; files are read only for
	 * MULTIPART.
	 */
	public static final int MULTIPART = 2;

	private Context context;
	private ErrorType errorType = null;
	/**
	 * Set while a request runs and reset in finally, so cancel between requests does nothing.
	 */
	private volatile HttpURLConnection connection = null;

	public HttpSender(Context context) {
		this.context = context;
	}

	//系统属性caldenex.api.base设定时，以其替换URL的协议和主机
	public static String rebase(String url) {
		String base = System.getProperty("caldenex.api.base");
		int start = (url == null) ? -1 : url.indexOf("://");

		if ((base == null) || (base.length() == 0) || (start < 0)) {
			return url;
		}

		int end = url.indexOf('/', start + 3);
		return base + ((end < 0) ? "" : url.substring(end));
	}

	//发送请求，成功时返回应答内容，失败时返回null并设定错误类型
	public final String send(String url, int method, List params, Map<String, String> files) {
		errorType = null;

		// Checking first means an offline device fails at once with NETWORK_NOT_CONNECT_ERROR
		// instead of waiting for the 60-second connect timeout.
		if (!new NetworkChecker(context).isNetworkAvailable()) {
			errorType = ErrorType.NETWORK_NOT_CONNECT_ERROR;
			return null;
		}

		try {
			HttpURLConnection conn = (HttpURLConnection)new URL(encode(rebase(url))).openConnection();
			connection = conn;
			conn.setConnectTimeout(60000);
			conn.setReadTimeout(60000);
			// Every request carries a REFERER header joining the app market and the device id with
			// a colon.
			conn.setRequestProperty("REFERER", new AppInfo(context).getMarket() + ":" + new DeviceId(context).getDeviceId());

			if (method != GET) {
				conn.setDoOutput(true);
				byte[] body;

				if (method == MULTIPART) {
					MultipartEntityBuilder builder = MultipartEntityBuilder.create().setCharset(Charset.forName("UTF-8"));
					ContentType text = ContentType.create("text/plain", "UTF-8");

					for (Object param : params) {
						builder.addTextBody(((NameValuePair)param).getName(), ((NameValuePair)param).getValue(), text);
					}

					for (Map.Entry<String, String> file : files.entrySet()) {
						builder.addBinaryBody(file.getKey(), new File(file.getValue()));
					}

					org.apache.http.HttpEntity entity = builder.build();
					// The entity's content type carries the generated boundary; without it the
					// server could not split the parts.
					conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					entity.writeTo(bytes);
					body = bytes.toByteArray();
				} else {
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
					// POST writes the same name=value&... string that query builds, as a UTF-8
					// form body.
					body = query(params).getBytes("UTF-8");
				}

				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}

			// Only exactly 200 counts as success; any other code, including other 2xx codes,
			// returns null without reading the body.
			if (conn.getResponseCode() != 200) {
				errorType = ErrorType.SERVER_RESPONSE_ERROR;
				return null;
			}

			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];

			for (int n = in.read(buffer); n >= 0; n = in.read(buffer)) {
				bytes.write(buffer, 0, n);
			}

			in.close();
			return bytes.toString("UTF-8");
		} catch (MalformedURLException ex) {
			errorType = ErrorType.URL_ERROR;
		} catch (Exception ex) {
			errorType = ErrorType.SERVER_UNKNOW_ERROR;
		} finally {
			connection = null;
		}

		return null;
	}

	//取消正在进行的请求
	public final void cancel() {
		HttpURLConnection conn = connection;

		if (conn != null) {
			conn.disconnect();
		}
	}

	//取得错误类型，成功时为null
	public final ErrorType getErrorType() {
		return errorType;
	}

	//参数编码为 name=value&name=value
	public static String query(List params) {
		StringBuilder sb = new StringBuilder();

		for (Object param : params) {
			NameValuePair pair = (NameValuePair)param;
			sb.append(sb.length() == 0 ? "" : "&").append(pair.getName()).append('=');
			sb.append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue()));
		}

		return sb.toString();
	}

	//URL中未编码的空格和非ASCII字符按UTF-8编码
	private static String encode(String url) throws Exception {
		StringBuilder sb = new StringBuilder();

		for (byte b : url.getBytes("UTF-8")) {
			int c = b & 0xFF;

			if ((c <= 0x20) || (c >= 0x7F)) {
				sb.append(String.format("%%%02X", c));
			} else {
				sb.append((char)c);
			}
		}

		return sb.toString();
	}
}
