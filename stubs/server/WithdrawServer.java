// Stand-in for the withdraw-request server (https://api.example/api/auth/withdraw-request), which
// cannot be had here. It serves POST /api/auth/withdraw-request over plain HTTP on loopback: reads
// the form fields name, coin and mobile_no, records the request and answers with it and its
// number. Run it alone with
//   java stubs/server/WithdrawServer.java PORT
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WithdrawServer {
    public final List<Map<String, String>> requests = new ArrayList<>();
    public final HttpServer http;

    public WithdrawServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/api/auth/withdraw-request", this::withdrawRequest);
        http.start();
    }

    private void withdrawRequest(HttpExchange exchange) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] field = pair.split("=", 2);
            if (field.length == 2) {
                form.put(field[0], URLDecoder.decode(field[1], StandardCharsets.UTF_8));
            }
        }
        int number;
        synchronized (requests) {
            requests.add(form);
            number = requests.size();
        }
        String recorded = "withdraw request " + number + ": " + form;
        System.out.println(recorded);
        byte[] answer = recorded.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, answer.length);
        exchange.getResponseBody().write(answer);
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        new WithdrawServer(Integer.parseInt(args[0]));
    }
}
