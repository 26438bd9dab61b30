// Stand-in for the servers (not rebuilt): the back end behind config.eventListener and the consent
// region service, on a loopback port, through the JDK's HTTP server. Select answers the ids of the
// networks of its config that own the posted unit ids, in the config's order; every request is
// kept and printed.
package com.tellerix.stubs;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.tellerix.model.ApiResponse;
import com.tellerix.model.Config;
import com.tellerix.model.Network;
import com.tellerix.model.Select;
import com.tellerix.model.Unit;
import com.tellerix.networking.requests.SelectRequest;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BackEnd {
    /**
     * Put on select answers: 0, ApiResponse.SDK_INIT_NOW or ApiResponse.SDK_INIT_POSTPONED.
     */
    public volatile int sdkInit;
    /**
     * The region service's answer.
     */
    public volatile boolean inEea;
    public volatile Config config;
    /**
     * Every request, as "path body".
     */
    public final List<String> received = new CopyOnWriteArrayList<>();

    private final Gson gson = new Gson();
    private final HttpServer server;

    public BackEnd(Config config, int port) throws IOException {
        this.config = config;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/select", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange, gson.toJson(select(gson.fromJson(record(exchange), SelectRequest.class))));
            }
        });
        HttpHandler report = new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                record(exchange);
                answer(exchange, "{}");
            }
        };
        server.createContext("/reportClick", report);
        server.createContext("/reportShown", report);
        server.createContext("/event", report);
        server.createContext("/getconfig/pubvendors", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                record(exchange);
                answer(exchange, "{\"is_request_in_eea_or_unknown\": " + inEea + "}");
            }
        });
        server.start();
    }

    /**
     * This server's address, ending in "/", followed by path.
     */
    public String url(String path) {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/" + path;
    }

    public void stop() {
        server.stop(0);
    }

    private ApiResponse<Select> select(SelectRequest request) {
        Select select = new Select();
        select.networks = new ArrayList<>();
        for (Network network : config.networks) {
            for (Unit unit : network.units) {
                if (request.units.contains(Integer.valueOf(unit.id)) && !select.networks.contains(network.id)) {
                    select.networks.add(network.id);
                }
            }
        }
        ApiResponse<Select> answer = new ApiResponse<>();
        answer.response = select;
        answer.sdkInit = sdkInit;
        return answer;
    }

    private String record(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String line = (exchange.getRequestURI() + " " + body).trim();
        received.add(line);
        System.out.println("back end got " + line);
        return body;
    }

    private static void answer(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
