/*
 * Opens HTTP connections with HttpURLConnection, follows 301 and 302 redirects by hand, and reads
 * response bodies with gzip or deflate decoding. The getConnection overloads all funnel into the
 * InputStream variant, which buffers the body and calls buildConnection once per hop;
 * buildConnection applies headers, method, timeouts and the body. getUncompressedInputStream picks
 * the body or error stream of a finished connection, and download combines both steps for a plain
 * GET. The backoff helpers compute and sleep a growing, jittered retry delay.
 */
package evnedor.commons.utils;

import evnedor.commons.exception.HttpException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

public class UrlUtils {

    public static HttpURLConnection getConnection(String url, int timeout) throws KeyManagementException, NoSuchAlgorithmException, IOException {
        // A fresh, empty header map is passed so that the Cookie and Referer entries added during
        // redirects never reach a caller's map.
        return UrlUtils.getConnection(url, "GET", (InputStream)null, new HashMap<>(), timeout);
    }

    public static HttpURLConnection getConnection(String url, String method, String body, String contentType, int timeout) throws IOException, KeyManagementException, NoSuchAlgorithmException {
        // A null contentType yields an empty header map.
        return UrlUtils.getConnection(url, method, body, buildHeaders(contentType), timeout);
    }

    private static Map<String, String> buildHeaders(String contentType) {
        Map<String, String> map = new HashMap<>();

        if (contentType != null) {
            map.put("Content-Type", contentType);
        }

        return map;
    }

    public static HttpURLConnection getConnection(String url, String method, String body, Map<String, String> headers, int timeout) throws IOException, KeyManagementException, NoSuchAlgorithmException {
        HttpURLConnection connection;

        // The request text is sent as UTF-8; a null body gives a null stream, which
        // try-with-resources skips when closing.
        try (ByteArrayInputStream stream = body != null ? new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)) : null) {
            connection = UrlUtils.getConnection(url, method, stream, headers, timeout);
        }

        return connection;
    }

    /**
     * Follows 301 and 302 by hand, resending the method, body and headers on each hop; the body
     * stream is read once so that each hop sends it whole. The caller's header map gains Cookie
     * and Referer entries.
     */
    public static HttpURLConnection getConnection(String url, String method, InputStream stream, Map<String, String> headers, int timeout) throws IOException, KeyManagementException, NoSuchAlgorithmException {
        byte[] body = stream != null ? IOUtils.readFully(stream) : null;
        HttpURLConnection connection = UrlUtils.buildConnection(url, method, body != null ? new ByteArrayInputStream(body) : null, headers, timeout);
        String location;
        String cookie;
        int responseCode = connection.getResponseCode();

        // Only 301 and 302 loop; any other status, including other 3xx codes, is returned to the
        // caller as-is.
        while ((responseCode == HttpURLConnection.HTTP_MOVED_PERM) || (responseCode == HttpURLConnection.HTTP_MOVED_TEMP)) {
            // A relative Location is resolved against the URL of the hop that answered.
            location = new URL(new URL(url), connection.getHeaderField("Location")).toString();
            // Only the Set-Cookie header field returned by getHeaderField is forwarded, and it
            // replaces any Cookie from an earlier hop.
            cookie = connection.getHeaderField("Set-Cookie");

            if (cookie != null) {
                headers.put("Cookie", cookie);
            }

            headers.put("Referer", url);

            connection = UrlUtils.buildConnection(location, method, body != null ? new ByteArrayInputStream(body) : null, headers, timeout);
            responseCode = connection.getResponseCode();

            // The next relative Location and Referer are taken from this hop's URL.
            url = location;
        }

        return connection;
    }

    private static HttpURLConnection buildConnection(String url, String method, InputStream stream, Map<String, String> headers, int timeout) throws IOException, KeyManagementException, NoSuchAlgorithmException {
        HttpURLConnection connection = (HttpURLConnection)(new URL(url).openConnection());

        if (headers != null) {
            for (Map.Entry<String, String> entry: headers.entrySet()) {
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }

        // HttpURLConnection rejects PATCH as a method, so PATCH goes out as POST with an override
        // header that names the real method.
        connection.setRequestMethod(method.equals("PATCH") ? "POST" : method);

        if (method.equals("PATCH")) {
            connection.setRequestProperty("X-HTTP-Method-Override", "PATCH");
        }

        // The same value in milliseconds bounds both connecting and each read.
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        connection.setDoInput(true);
        connection.setDoOutput(stream != null);
        connection.setUseCaches(false);
        // Redirects are turned off here so that getConnection can resend the method, body and
        // cookies itself.
        connection.setInstanceFollowRedirects(false);
        // These are set after the caller's headers, so they replace any User-Agent or
        // Accept-Encoding the caller supplied.
        connection.setRequestProperty("User-Agent", "Mozilla/5.0 Chrome/93.0.4577.82");
        connection.setRequestProperty("Accept-Encoding", "gzip, deflate");

        // Send request body
        if (stream != null) {
            // Writing the body sends the request, so every header and setting above must already
            // be in place.
            try (OutputStream outputStream = connection.getOutputStream()) {
                IOUtils.copy(stream, outputStream);
            }
        }

        return connection;
    }

    /**
     * Reads the body of 2xx responses and the error stream otherwise; returns null when neither is
     * present. Deflate is read in the zlib format that HTTP's deflate encoding names.
     */
    public static InputStream getUncompressedInputStream(HttpURLConnection connection) throws IOException {
        String contentEncoding = connection.getContentEncoding();
        int responseCode = connection.getResponseCode();
        InputStream inputStream;

        // HttpURLConnection throws from getInputStream on error statuses, which is why non-2xx
        // responses go to getErrorStream.
        if ((responseCode >= HttpURLConnection.HTTP_OK) && (responseCode <= 299)) {
            inputStream = connection.getInputStream();
        } else {
            inputStream = connection.getErrorStream();
        }

        if (inputStream == null) {
            return null;
        }

        if (contentEncoding != null) {
            if (contentEncoding.equalsIgnoreCase("gzip")) {
                inputStream = new GZIPInputStream(inputStream);
            } else if (contentEncoding.equalsIgnoreCase("deflate")) {
                inputStream = new InflaterInputStream(inputStream);
            }
        }

        return inputStream;
    }

    public static long getExponentialBackoff(int step) {
        // The delay is 2^(step-1) seconds plus up to one second of random jitter, with the
        // exponent capped at 12; step 3 gives 4000 to 4999 ms, and step 20 gives 4,096,000 to
        // 4,096,999 ms.
        return (long)(Math.pow(2, Math.min(step - 1, 12)) * 1000 + Math.random() * 1000);
    }

    public static void doExponentialBackoff(int step) throws InterruptedException {
        Thread.sleep(UrlUtils.getExponentialBackoff(step));
    }

    public static byte[] download(String url, int connectTimeout) throws KeyManagementException, NoSuchAlgorithmException, IOException, HttpException {
        byte[] result = null;
        HttpURLConnection connection = UrlUtils.getConnection(url, connectTimeout);
        int responseCode = connection.getResponseCode();

        // Any status other than exactly 200, including other 2xx codes, becomes an HttpException
        // carrying the code and message.
        if (responseCode != HttpURLConnection.HTTP_OK) {
            throw new HttpException(responseCode, connection.getResponseMessage());
        }

        try (InputStream inputStream = UrlUtils.getUncompressedInputStream(connection)) {
            int contentLength = connection.getContentLength();

            // A declared length of zero returns null rather than an empty array.
            if (contentLength == 0) {
                return null;
            }

            // A length of -1 means unknown; GZIPInputStream extends InflaterInputStream, so both
            // gzip and deflate read to the end, because the declared length counts compressed
            // bytes, not decoded ones.
            if ((contentLength <= 0) || (inputStream instanceof InflaterInputStream)) {
                result = IOUtils.readFully(inputStream);
            } else {
                result = IOUtils.readFully(inputStream, contentLength);
            }
        }

        return result;
    }

    public static byte[] download(String url) throws KeyManagementException, NoSuchAlgorithmException, IOException, HttpException {
        return UrlUtils.download(url, 30 * 1000);
    }

}
