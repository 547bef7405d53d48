/*
 * Sends one blocking HTTP request through HttpURLConnection and returns the response body decoded
 * as UTF-8. post fixes the method to POST and the body to a url-encoded form; request also builds
 * GET query strings with buildQueryString and multipart bodies with writeMultipartForm,
 * writeTextPart and writeFilePart. A status other than 200 becomes one of the project's exception
 * types, and checked exceptions leave unchecked through sneakyThrow, so callers see IOException
 * without a throws clause.
 */
package com.bravirel.commons.util;

import com.bravirel.commons.exception.AuthException;
import com.bravirel.commons.exception.DataException;
import com.bravirel.commons.exception.ParamException;
import com.bravirel.commons.exception.RequestException;
import com.bravirel.commons.exception.ResponseException;
import com.bravirel.commons.exception.ServerException;

import java.io.ByteArrayInputStream;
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

public class HttpClient2 {

    public static String post(String url, InetSocketAddress proxyAddress, Map params) {
        return request(url, proxyAddress, params, null, "application/x-www-form-urlencoded", "POST");
    }

    private static String request(String urlString, InetSocketAddress proxyAddress, Map textParams, Map fileParams, String contentType, String method) {

        HttpURLConnection conn = null;
        try {
            // For GET the parameters are appended to the URL, so urlString must not already carry
            // a query: a non-empty result of buildQueryString starts with '?'.
            if ("GET".equals(method)) {
                urlString += buildQueryString(textParams);
            }
            URL url = new URL(urlString);
            // A null proxyAddress forces a direct connection that ignores any system proxy;
            // otherwise traffic goes through an HTTP proxy at that address.
            if (proxyAddress == null) {
                conn = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
            } else {
                conn = (HttpURLConnection) url.openConnection(new Proxy(Proxy.Type.HTTP, proxyAddress));
            }
            // 20 seconds each to connect and per read; a timeout throws SocketTimeoutException,
            // which leaves via sneakyThrow.
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod(method);
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Pragma", "no-cache");
            conn.setRequestProperty("Accept-Charset", "UTF-8");
            conn.setRequestProperty("Content-Type", contentType);

            if ("POST".equals(method)) {
                // getOutputStream connects and sends the headers, so every setRequestProperty call
                // must come before it.
                DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
                // The body writer is picked by exact string match on contentType, and the boundary
                // in the multipart literal must stay equal to the "******" the part writers emit;
                // any other type sends an empty body.
                if ("application/x-www-form-urlencoded".equals(contentType)) {
                    writeUrlEncodedForm(textParams, dos);
                } else if ("multipart/form-data;boundary=******".equals(contentType)) {
                    writeMultipartForm(textParams, fileParams, dos);
                }
                dos.flush();
            }
            // For POST the connection is already open and this has no effect; for other methods it
            // connects here.
            conn.connect();

            int responseCode = conn.getResponseCode();
            InputStreamReader reader;
            if (responseCode != 200) {
                // A status without a body has no error stream; the message is then empty.
                reader = new InputStreamReader(conn.getErrorStream() != null ? conn.getErrorStream()
                        : new ByteArrayInputStream(new byte[0]), "UTF-8");
            } else {
                reader = new InputStreamReader(conn.getInputStream(), "UTF-8");
            }

            char[] buf = new char[1024];
            StringWriter sw = new StringWriter();
            int len = 0;
            while ((len = reader.read(buf)) > 0) {
                sw.write(buf, 0, len);
            }
            String message = sw.toString();

            // 400 maps to ParamException, 401 AuthException, 403 ServerException, 404
            // DataException and 500 ResponseException, each carrying the body; any other non-200
            // status, including 201 or 204, becomes RequestException with code and reason phrase.
            if (responseCode != 200) {
                if (responseCode == 400) {
                    throw new ParamException(message);
                } else if (responseCode == 401) {
                    throw new AuthException(message);
                } else if (responseCode == 403) {
                    throw new ServerException(message);
                } else if (responseCode == 404) {
                    throw new DataException(message);
                } else if (responseCode == 500) {
                    throw new ResponseException(message);
                } else {
                    throw new RequestException("response code:" + responseCode + " " + conn.getResponseMessage());
                }
            }
            return message;
        } catch (Exception e) {
            // The status exceptions thrown above pass through here too and leave unchanged; the
            // throw keyword only tells the compiler this path ends.
            throw sneakyThrow(e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * A null map gives ""; otherwise keys and values are URL-encoded as UTF-8 in the map's
     * iteration order, e.g. {q="a b"} gives "?q=a+b". A null value makes URLEncoder throw
     * NullPointerException.
     */
    private static String buildQueryString(Map<String, String> map) {
        try {
            StringBuffer buffer = new StringBuffer();
            if (map != null) {
                boolean begin = true;
                Iterator it = map.keySet().iterator();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    if (begin) {
                        buffer.append("?");
                        begin = false;
                    } else {
                        buffer.append("&");
                    }
                    buffer.append(URLEncoder.encode(key, "UTF-8"));
                    buffer.append("=");
                    buffer.append(URLEncoder.encode(map.get(key), "UTF-8"));
                }
            }
            return buffer.toString();
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Emits one part: boundary line, Content-Disposition header, blank line, UTF-8 value, CRLF.
     * writeBytes keeps only the low byte of each char, so key must be ASCII, while value is
     * encoded with getBytes.
     */
    private static void writeTextPart(DataOutputStream dos, String key, String value) throws IOException {
        dos.writeBytes("--" + "******" + "\r\n");
        dos.writeBytes("Content-Disposition: form-data; name=\"" + key + "\"" + "\r\n");
        dos.writeBytes("\r\n");
        byte[] bytes = value.getBytes("UTF-8");
        dos.write(bytes, 0, bytes.length);
        dos.writeBytes("\r\n");
    }

    /**
     * Same layout as writeTextPart plus filename, Content-Type and Transfer-Encoding headers,
     * followed by the raw file copied in 1 KB chunks; the file stream is closed even if copying
     * fails.
     */
    private static void writeFilePart(DataOutputStream dos, String key, String filename, File file) throws IOException {
        dos.writeBytes("--" + "******" + "\r\n");
        dos.writeBytes("Content-Disposition: form-data; name=\"" + key + "\";" + " filename=\"" + filename + "\"" + "\r\n");
        dos.writeBytes("Content-Type: " + guessMimeType(file.getName()) + "\r\n");
        dos.writeBytes("Transfer-Encoding: " + "binary" + "\r\n");
        dos.writeBytes("\r\n");

        FileInputStream input = null;
        try {
            input = new FileInputStream(file);
            int len = 0;
            byte[] buff = new byte[1024];
            while ((len = input.read(buff)) > 0) {
                dos.write(buff, 0, len);
            }
        } finally {
            if (input != null) {
                input.close();
            }
        }
        dos.writeBytes("\r\n");
    }

    /**
     * Writes k1=v1&k2=v2 with no leading '?', placing '&' before every pair but the first;
     * URLEncoder output is ASCII, so writeBytes loses nothing. A null map writes an empty body.
     */
    private static void writeUrlEncodedForm(Map textParams, DataOutputStream dos) {
        try {
            if (textParams != null) {
                boolean begin = true;
                Iterator it = textParams.keySet().iterator();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    if (begin) {
                        begin = false;
                    } else {
                        dos.writeBytes("&");
                    }
                    dos.writeBytes(URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode((String) textParams.get(key), "UTF-8"));
                }
            }
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Text parts go first, then one part per file using the file's own name, then the closing
     * "--******--" line, which is written even when both maps are null.
     */
    private static void writeMultipartForm(Map textParams, Map fileParams, DataOutputStream dos) {
        try {
            if (textParams != null) {
                Iterator it = textParams.keySet().iterator();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    String value = (String) textParams.get(key);
                    writeTextPart(dos, key, value);
                }
            }
            if (fileParams != null) {
                Iterator it = fileParams.keySet().iterator();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    File value = (File) fileParams.get(key);
                    writeFilePart(dos, key, value.getName(), value);
                }
            }
            dos.writeBytes("--" + "******" + "--" + "\r\n");
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Only the text after the last dot is checked, case-insensitively: "a.PNG" gives image/png and
     * "a.jpeg" image/jpeg, while "a.gif" or a name with no dot gives null.
     */
    private static String guessMimeType(String fileName) {
        String mimeType = null;
        String ext = fileName;
        int pos = fileName.lastIndexOf(".");
        if (pos != -1) {
            ext = fileName.substring(pos + 1);
            if ("jpg".equalsIgnoreCase(ext) || "jpeg".equalsIgnoreCase(ext)) {
                mimeType = "image/jpeg";
            } else if ("png".equalsIgnoreCase(ext)) {
                mimeType = "image/png";
            }
        }
        return mimeType;
    }

    // Rethrows any exception, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At a call such as throw sneakyThrow(e) in a method with no throws clause, T is inferred
        // as RuntimeException and the cast is erased, so the original exception object is thrown
        // as is.
        throw (T) thrown;
    }

    private static byte[] base64Alphabet = new byte[]{'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I',
            'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V',
            'W', 'X', 'Y', 'Z', 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i',
            'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v',
            'w', 'x', 'y', 'z', '0', '1', '2', '3', '4', '5', '6', '7', '8',
            '9', '+', '/'};
}
