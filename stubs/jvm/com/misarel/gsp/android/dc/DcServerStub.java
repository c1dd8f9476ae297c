// Stand-in for the data-collection server: an in-process JDK HttpServer on 127.0.0.1 and a free
// port that records each request body and answers {"code":0}.
package com.misarel.gsp.android.dc;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DcServerStub {

    private final HttpServer server;
    private final List<String> bodies = new CopyOnWriteArrayList<String>();

    private DcServerStub(HttpServer server) {
        this.server = server;
    }

    public static DcServerStub start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final DcServerStub stub = new DcServerStub(server);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                stub.bodies.add(body);
                byte[] answer = "{\"code\":0}".getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, answer.length);
                OutputStream out = exchange.getResponseBody();
                out.write(answer);
                out.close();
            }
        });
        server.start();
        return stub;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/dc";
    }

    public List<String> bodies() {
        return bodies;
    }

    public void stop() {
        server.stop(0);
    }
}
