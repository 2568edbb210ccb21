/*
 * Posts JSON through both UrlHttpUtil classes, com.cloud.network and com.caltetix.network, with
 * USE_OKHTTP switched on. A local HttpServer checks that each request carries the CyberSign header
 * its caller passed. The server's handler queues each header value, and the test polls that queue
 * after each post.
 */
package com.cloud.network;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** A JSON post carries the caller's headers over either transport, in both copies of UrlHttpUtil. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UrlHttpUtilTest {

    @After
    public void tearDown() {
        // USE_OKHTTP is static, so both copies are set back to false to keep later tests off the
        // OkHttp path.
        UrlHttpUtil.USE_OKHTTP = false;
        com.caltetix.network.UrlHttpUtil.USE_OKHTTP = false;
    }

    @Test
    public void postJsonSendsTheGivenHeadersOverOkHttpToo() throws Exception {
        final BlockingQueue<String> signs = new LinkedBlockingQueue<>();
        // A server on the loopback, which the proxy settings leave direct.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // String.valueOf turns a missing header into "null", which fails the assertion with a
        // readable value; adding null itself would throw inside LinkedBlockingQueue.
        server.createContext("/", exchange -> {
            signs.add(String.valueOf(exchange.getRequestHeaders().getFirst("CyberSign")));
            // A length of -1 sends no body, and close ends the exchange.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            // The server was bound to port 0, so the free port it picked is read back here.
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/save";
            CallBackUtil.CallBackString ignore = new CallBackUtil.CallBackString() {
                public void onFailure(int code, String errorMessage) { }
                public void onResponse(String response) { }
            };
            com.caltetix.network.CallBackUtil.CallBackString ignore2 = new com.caltetix.network.CallBackUtil.CallBackString() {
                public void onFailure(int code, String errorMessage) { }
                public void onResponse(String response) { }
            };
            UrlHttpUtil.USE_OKHTTP = true;
            UrlHttpUtil.postJson(url, "{}", Collections.singletonMap("CyberSign", "s1"), ignore);
            // Waits up to 5 s for the post; if no request arrives, poll returns null and the
            // assertion fails.
            assertEquals("s1", signs.poll(5, TimeUnit.SECONDS));
            com.caltetix.network.UrlHttpUtil.USE_OKHTTP = true;
            com.caltetix.network.UrlHttpUtil.postJson(url, "{}", Collections.singletonMap("CyberSign", "s2"), ignore2);
            assertEquals("s2", signs.poll(5, TimeUnit.SECONDS));
        } finally {
            // stop(0) shuts the server down at once, even if the assertion above failed.
            server.stop(0);
        }
    }
}
