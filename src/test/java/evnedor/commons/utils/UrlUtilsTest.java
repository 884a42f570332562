/*
 * Runs a local HTTP server on a free port for the whole class and checks UrlUtils against it. It
 * covers request bodies, content types and the PATCH override, and redirects followed with the
 * cookie and referer carried along. It also covers gzip and deflate decoding, error bodies,
 * download results and the backoff range. Each context registered in start answers one case, and
 * send writes its status, optional encoding and body. All tests share the server, so start must
 * run before them and stop after them.
 */
package evnedor.commons.utils;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import evnedor.commons.exception.HttpException;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPOutputStream;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

class UrlUtilsTest {

    private static HttpServer server;
    private static String base;

    @BeforeAll
    static void start() throws IOException {
        // Port 0 lets the system pick a free port, and base is built from the port actually bound,
        // so the tests do not clash with other servers.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Answers with the method, the headers that UrlUtils sets and the request body.
        server.createContext("/echo", exchange -> {
            Headers h = exchange.getRequestHeaders();
            String body = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
            // A missing header comes back from getFirst as null, which String.join writes as the
            // text null; that lets tests tell an absent header from an empty one.
            send(exchange, 200, null, String.join("|", exchange.getRequestMethod(), h.getFirst("X-HTTP-Method-Override"),
                    h.getFirst("Cookie"), h.getFirst("Referer"), h.getFirst("Content-Type"), body).getBytes(UTF_8));
        });
        // /a sets a cookie and redirects with a relative Location to /b, which redirects with an
        // absolute one to /echo, so both Location forms are exercised.
        server.createContext("/a", exchange -> {
            exchange.getResponseHeaders().add("Set-Cookie", "k=v");
            exchange.getResponseHeaders().add("Location", "/b");
            send(exchange, 301, null, new byte[0]);
        });
        server.createContext("/b", exchange -> {
            exchange.getResponseHeaders().add("Location", base + "/echo");
            send(exchange, 302, null, new byte[0]);
        });
        server.createContext("/plain", exchange -> send(exchange, 200, null, "plain body".getBytes(UTF_8)));
        server.createContext("/gzip", exchange -> send(exchange, 200, "gzip", compress(true, "gzip body")));
        server.createContext("/deflate", exchange -> send(exchange, 200, "deflate", compress(false, "deflate body")));
        server.createContext("/missing", exchange -> send(exchange, 404, null, "not here".getBytes(UTF_8)));
        server.createContext("/empty", exchange -> send(exchange, 200, null, new byte[0]));
        server.start();
    }

    @AfterAll
    static void stop() {
        server.stop(0);
    }

    private static void send(HttpExchange exchange, int code, String encoding, byte[] body) throws IOException {
        if (encoding != null) {
            exchange.getResponseHeaders().add("Content-Encoding", encoding);
        }

        // HttpServer treats a length of -1 as no body, while 0 would mean a chunked body of
        // unknown size, so empty bodies are sent with -1.
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static byte[] compress(boolean gzip, String text) throws IOException {
        ByteArrayOutputStream target = new ByteArrayOutputStream();

        // Closing the stream in try-with-resources writes the end of the compressed data before
        // the bytes are taken; without the close the output would be cut short.
        try (OutputStream out = gzip ? new GZIPOutputStream(target) : new DeflaterOutputStream(target)) {
            out.write(text.getBytes(UTF_8));
        }

        return target.toByteArray();
    }

    private static String read(HttpURLConnection connection) throws IOException {
        // Reads through getUncompressedInputStream rather than the raw stream, so compressed
        // replies and error replies both come back as plain text.
        return new String(UrlUtils.getUncompressedInputStream(connection).readAllBytes(), UTF_8);
    }

    @Test
    void sendsBodyContentTypeAndPatchOverride() throws Exception {
        // The non-ASCII body shows the text goes out as UTF-8, since the echo decodes it as UTF-8.
        assertEquals("POST|null|null|null|text/plain; charset=utf-8|ação",
                read(UrlUtils.getConnection(base + "/echo", "POST", "ação", "text/plain; charset=utf-8", 5000)));
        // PATCH goes out as POST with X-HTTP-Method-Override. With no body and no content type,
        // neither the Content-Type header nor a body is sent, so the last field is empty.
        assertEquals("POST|PATCH|null|null|null|",
                read(UrlUtils.getConnection(base + "/echo", "PATCH", (String)null, (String)null, 5000)));
    }

    @Test
    void followsRedirectsByHandWithMethodCookieAndReferer() throws Exception {
        Map<String, String> headers = new HashMap<>();
        // The headers map is passed in empty, and getConnection fills it with the cookie and
        // referer gathered along the redirects.
        HttpURLConnection connection = UrlUtils.getConnection(base + "/a", "POST", new ByteArrayInputStream("x".getBytes(UTF_8)), headers, 5000);

        assertEquals(base + "/echo", connection.getURL().toString());
        // After two redirects the method is still POST and the body x is sent again. The form
        // content type is the default when none is given.
        assertEquals("POST|null|k=v|" + base + "/b|application/x-www-form-urlencoded|x", read(connection));
        assertEquals(Map.of("Cookie", "k=v", "Referer", base + "/b"), headers);
    }

    @Test
    void uncompressesGzipAndDeflateAndReadsErrorBody() throws Exception {
        assertEquals("gzip body", read(UrlUtils.getConnection(base + "/gzip", 5000)));
        assertEquals("deflate body", read(UrlUtils.getConnection(base + "/deflate", 5000)));
        // A 404 still yields its body through the connection, whereas download rejects the same
        // code with an exception.
        assertEquals("not here", read(UrlUtils.getConnection(base + "/missing", 5000)));
    }

    @Test
    void downloadsPlainAndGzipBodiesAndRejectsOtherCodes() throws Exception {
        assertArrayEquals("plain body".getBytes(UTF_8), UrlUtils.download(base + "/plain"));
        assertArrayEquals("gzip body".getBytes(UTF_8), UrlUtils.download(base + "/gzip"));
        // An empty body gives null rather than an empty array.
        assertNull(UrlUtils.download(base + "/empty"));
        assertEquals("404 Not Found", assertThrows(HttpException.class, () -> UrlUtils.download(base + "/missing")).getMessage());
    }

    @Test
    void backoffDoublesPerStepUpToTwelve() {
        // Each expected value lies in a 1000 ms window starting at 1000 times 2 to the power step
        // minus 1. Step 1 starts at 1000 and step 4 at 8000, which is 2^3 × 1000.
        assertBetween(1000, 2000, UrlUtils.getExponentialBackoff(1));
        assertBetween(8000, 9000, UrlUtils.getExponentialBackoff(4));
        // From step 13 on, the exponent stops at 12, so steps 13 and 20 both start at 4096000,
        // which is 2^12 × 1000.
        assertBetween(4096000, 4097000, UrlUtils.getExponentialBackoff(13));
        assertBetween(4096000, 4097000, UrlUtils.getExponentialBackoff(20));
    }

    private static void assertBetween(long min, long max, long value) {
        // Both bounds are inclusive, and a failure message shows the value next to the range.
        assertTrue(value >= min && value <= max, value + " not in " + min + ".." + max);
    }

}
