/*
 * Serves canned HTTP answers on a loopback port for tests. Each request's path and query is
 * appended to requests, and the reply uses the current status and body. start() binds a free port,
 * begins serving and points the server.url system property at it, keeping the old value. stop()
 * shuts the server down and restores or clears that property, so it must follow start().
 */
package com.fennovel.network;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** 测试用回环 HTTP 服务：记录收到的 path?query，按 status/body 应答；start() 设置 server.url，stop() 还原 */
public class LoopbackServer {

    /**
     * Copy-on-write so the handler thread can append while a test reads.
     */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * volatile because the handler thread reads status and body while tests change them.
     */
    public volatile int status = 200;
    public volatile String body = "{\"code\":0,\"msg\":\"ok\",\"data\":\"x\"}";
    private HttpServer server;
    private String previous;

    /**
     * Only valid after start(), since it reads the bound port.
     */
    public String url() {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public LoopbackServer start() throws IOException {
        // Port 0 lets the system choose a free port; backlog 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The length is the UTF-8 byte count, so non-ASCII bodies are sent in full.
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // Saved before overwriting so stop() can put it back.
        previous = System.getProperty("server.url");
        System.setProperty("server.url", url());
        return this;
    }

    public void stop() {
        server.stop(0);
        // If no value existed before, the property is removed rather than left pointing at a
        // closed port.
        if (previous == null) {
            System.clearProperty("server.url");
        } else {
            System.setProperty("server.url", previous);
        }
    }
}
