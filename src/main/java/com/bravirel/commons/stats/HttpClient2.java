/*
 * Sends HTTP requests over HttpURLConnection, optionally through an HTTP proxy, and returns the
 * response body as text. request builds the connection and, for POST, writes a form-encoded or
 * multipart body. It reads the body from the input stream on 200 and from the error stream
 * otherwise, then maps non-200 codes to checked exceptions. sneakyThrow lets those checked
 * exceptions escape methods that do not declare them, so callers of post must expect them without
 * compiler help.
 */
package com.bravirel.commons.stats;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

class HttpClient2 {
	private static byte[] base64Chars = new byte[] { 'A', 'B', 'C', 'D', 'E',
			'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R',
			'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', 'a', 'b', 'c', 'd', 'e',
			'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r',
			's', 't', 'u', 'v', 'w', 'x', 'y', 'z', '0', '1', '2', '3', '4',
			'5', '6', '7', '8', '9', '+', '/' };

	private static String getMimeType(final String fileName) {
		// Only jpg, jpeg and png are recognised, case-insensitively; for example "photo.PNG" gives
		// "image/png". Other extensions, or a name without a dot, give null.
		String mimeType = null;
		int pos = fileName.lastIndexOf(".");
		if (pos != -1) {
			String ext = fileName.substring(pos + 1);
			if ("jpg".equalsIgnoreCase(ext) || "jpeg".equalsIgnoreCase(ext)) {
				mimeType = "image/jpeg";
			} else if ("png".equalsIgnoreCase(ext)) {
				mimeType = "image/png";
			}
		}

		return mimeType;
	}

	public static String post(final String url,
			final InetSocketAddress proxyAddress, final Map data) {
		// Only the form-encoded content type is passed, so the multipart branch of request is not
		// reached from this entry point.
		final String ret = request(url, proxyAddress, data, null,
				"application/x-www-form-urlencoded", "POST");
		return ret;
	}

	private static String request(final String url,
			final InetSocketAddress proxyAddress, final Map data,
			final Map files, final String contentType, final String method) {
		HttpURLConnection conn = null;
		DataOutputStream outputStream = null;
		InputStreamReader reader = null;

		String ret = null;
		String requestUrl = url;
		try {
			// check for query params
			if ("GET".equals(method)) {
				// For GET the parameters go into the URL, so {q=a b} becomes "?q=a+b", and the
				// body branch below is skipped.
				requestUrl = requestUrl + buildQuery(data);
			}

			URL obj = new URL(requestUrl);

			// A null proxy forces a direct connection that bypasses any system proxy settings.
			if (proxyAddress == null) {
				conn = (HttpURLConnection) obj.openConnection(Proxy.NO_PROXY);
			} else {
				conn = (HttpURLConnection) obj.openConnection(new Proxy(
						Proxy.Type.HTTP, proxyAddress));
			}

			// add request header
			// 设置超时间为20秒
			conn.setConnectTimeout(20 * 1000);
			// 设置读数据超时
			conn.setReadTimeout(20 * 1000);
			// 发送POST请求必须设置如下两行
			conn.setDoInput(true);
			conn.setDoOutput(true);
			// Post 请求不能使用缓存
			conn.setUseCaches(false);
			// The method and headers must be set before getOutputStream below, because that call
			// starts the request.
			conn.setRequestMethod(method);
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Pragma", "no-cache");
			conn.setRequestProperty("Accept-Charset", "UTF-8");
			conn.setRequestProperty("Content-Type", contentType);

			if ("POST".equals(method)) {
				outputStream = new DataOutputStream(conn.getOutputStream());

				// The content type string selects the body writer; any other type sends the
				// headers with an empty body.
				if ("application/x-www-form-urlencoded".equals(contentType)) {
					writeFormBody(data, outputStream);
				} else if ("multipart/form-data;boundary=******"
						.equals(contentType)) {
					writeMultipart(data, files, outputStream);
				}

				outputStream.flush();
			}

			// connect does nothing here when getOutputStream has already opened the connection;
			// for GET it is the call that opens it.
			conn.connect();

			// 非200时从错误流读取响应内容
			int responseCode = conn.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK) {
				reader = new InputStreamReader(conn.getInputStream(), "UTF-8");
			} else if (conn.getErrorStream() != null) {
				reader = new InputStreamReader(conn.getErrorStream(), "UTF-8");
			}

			// Reads in 1024-char chunks into a StringWriter; when there is no readable stream the
			// result is the empty string.
			char[] buf = new char[1024];
			StringWriter ret2 = new StringWriter();
			int len = 0;
			if (reader != null) {
				while ((len = reader.read(buf)) > 0) {
					ret2.write(buf, 0, len);
				}
			}
			ret = ret2.toString();

			// The body is read first so each exception carries the server's message. 400 maps to
			// StatException, 401 to UnauthorizedException, 403 to ForbiddenException, 404 to
			// NotFoundException and 500 to ServerErrorException. Any other code becomes
			// HttpResponseException with the code and reason.
			if (responseCode != HttpURLConnection.HTTP_OK) {
				if (responseCode == HttpURLConnection.HTTP_BAD_REQUEST) {
					throw new StatException(ret);
				} else if (responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
					throw new UnauthorizedException(ret);
				} else if (responseCode == HttpURLConnection.HTTP_FORBIDDEN) {
					throw new ForbiddenException(ret);
				} else if (responseCode == HttpURLConnection.HTTP_NOT_FOUND) {
					throw new NotFoundException(ret);
				} else if (responseCode == HttpURLConnection.HTTP_INTERNAL_ERROR) {
					throw new ServerErrorException(ret);
				} else {
					throw new HttpResponseException("response code:"
							+ responseCode + " " + conn.getResponseMessage());
				}
			}

			return ret;

		} catch (Throwable t) {
			// Rethrows as-is, including the exceptions above, without wrapping.
			throw sneakyThrow(t);
		} finally {
			if (conn != null) {
				// Disconnect runs on success and failure alike, releasing the connection.
				conn.disconnect();
			}

		}

	}

	private static String buildQuery(final Map params) {
		try {
			// Returns "" for null or empty params. Otherwise it puts "?" before the first pair and
			// "&" before each later one, in map iteration order; values must be Strings.
			StringBuffer query = new StringBuffer();
			if (params != null) {
				boolean hasParams = false;
				for (Iterator iterator = params.keySet().iterator(); iterator
						.hasNext();) {
					String name = (String) iterator.next();
					if (!hasParams) {
						query.append("?");
					} else {
						query.append("&");
					}

					hasParams = true;
					query.append(URLEncoder.encode(name, "UTF-8"));
					query.append("=");
					query.append(URLEncoder.encode((String) params.get(name),
							"UTF-8"));
				}
			}
			return query.toString();
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	private static void writeField(final DataOutputStream outputStream,
			final String name, final String value) throws IOException {
		// Each field opens with the boundary line, a Content-Disposition header and a blank line,
		// followed by the value as UTF-8 bytes and a closing CRLF.
		outputStream.writeBytes("--" + "******" + "\r\n");
		outputStream.writeBytes("Content-Disposition: form-data; name=\"" + name
				+ "\"" + "\r\n");
		outputStream.writeBytes("\r\n");

		byte[] buf = value.getBytes("UTF-8");
		outputStream.write(buf, 0, buf.length);

		outputStream.writeBytes("\r\n");
	}

	private static void writeFile(final DataOutputStream outputStream,
			final String name, final String filePath, final File file)
			throws IOException {
		outputStream.writeBytes("--" + "******" + "\r\n");
		outputStream.writeBytes("Content-Disposition: form-data; name=\"" + name
				+ "\"" + "; filename=\"" + filePath + "\"\r\n");
		outputStream.writeBytes("Content-Type: " + getMimeType(file.getName())
				+ "\r\n");
		outputStream.writeBytes("Transfer-Encoding: binary" + "\r\n");
		outputStream.writeBytes("\r\n");

		FileInputStream fis = null;
		try {
			// Streams the file in 1024-byte chunks and closes it in finally, even if a write
			// fails.
			fis = new FileInputStream(file);
			byte[] buffer = new byte[1024];
			int len = 0;
			while ((len = fis.read(buffer)) > 0) {
				outputStream.write(buffer, 0, len);
			}
		} finally {
			if (fis != null) {
				fis.close();
			}

		}
		outputStream.writeBytes("\r\n");

	}

	private static void writeFormBody(final Map data,
			final DataOutputStream outputStream) {
		try {
			if (data != null) {
				boolean hasParams = false;
				for (Iterator iterator = data.keySet().iterator(); iterator
						.hasNext();) {
					String name = (String) iterator.next();
					// The separator goes before every pair except the first, so {a=1, b=2} writes
					// "a=1&b=2".
					if (hasParams) {
						outputStream.writeBytes("&");
					} else {
						hasParams = true;
					}

					String pair = URLEncoder.encode(name, "UTF-8") + "="
							+ URLEncoder.encode((String) data.get(name), "UTF-8");
					outputStream.writeBytes(pair);
				}
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	private static void writeMultipart(final Map data, final Map files,
			final DataOutputStream outputStream) {
		try {
			if (data != null) {
				for (Iterator iterator = data.keySet().iterator(); iterator
						.hasNext();) {
					String name = (String) iterator.next();
					// All plain fields are written before any file part, and each file part uses
					// the file's own name as its filename.
					writeField(outputStream, name, (String) data.get(name));
				}
			}

			if (files != null) {
				for (Iterator iterator = files.keySet().iterator(); iterator
						.hasNext();) {
					String name = (String) iterator.next();
					writeFile(outputStream, name,
							((File) files.get(name)).getName(),
							(File) files.get(name));
				}
			}
			// The closing boundary ends with "--" to mark the last part.
			outputStream.writeBytes("--" + "******" + "--" + "\r\n");
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/** 不声明受检异常而直接抛出 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		// The unchecked cast is erased at runtime, so the original Throwable is thrown unchanged
		// while the compiler treats it as unchecked. The declared RuntimeException return lets
		// callers write "throw sneakyThrow(t)".
		throw (T) t;
	}
}
