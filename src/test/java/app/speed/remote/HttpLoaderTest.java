/*
 * Runs HttpLoader against a JDK HttpServer on a free loopback port, whose handler echoes the
 * request's query inside a JSON body followed by a second line, and checks both the text the
 * callback gets and the thread it gets it on.
 */
package app.speed.remote;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HttpLoaderTest {

    @Test
    public void bodyReachesTheCallbackOnTheMainThread() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/speed", exchange -> {
            // The expected result has these two lines joined with no newline between them.
            byte[] body = ("{\"q\":\"" + exchange.getRequestURI().getQuery() + "\"}\nline2").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String[] result = new String[1];
            boolean[] onMain = new boolean[1];
            Map<String, String> params = new LinkedHashMap<>();
            params.put("a", "1");
            params.put("b", "2");
            // The LinkedHashMap's insertion order gives the query a=1&b=2.
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/speed?" + HttpLoader.buildQuery(params);
            HttpLoader.loadUrl(url, json -> {
                onMain[0] = Looper.myLooper() == Looper.getMainLooper();
                result[0] = json;
            });
            // The callback is posted to the main looper, which Robolectric runs only when idled,
            // so the test polls every 20 ms for up to 10 s.
            long end = System.currentTimeMillis() + 10000;
            while (result[0] == null && System.currentTimeMillis() < end) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("{\"q\":\"a=1&b=2\"}line2", result[0]);
            assertTrue(onMain[0]);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void emptyParamsGiveAnEmptyQuery() {
        assertEquals("", HttpLoader.buildQuery(null));
        assertEquals("", HttpLoader.buildQuery(new LinkedHashMap<>()));
    }
}
