// Stand-in for the school portal (http://portal.example/MobileApp/User/Service), a server that can't be had here;
// the README tells what it answers and how the app reaches it.
// Run from the project's root: java stubs/PortalStub.java [port]
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class PortalStub {
    private static final String[] STUDENT_FIELDS = {"LogInId", "StudId", "StudentName", "ClassName", "SectionName", "InstName"};

    // a line a student: loginid, password, then the STUDENT_FIELDS
    private final List<String[]> accounts = new ArrayList<>();
    private final HttpServer server;
    public final List<Map<String, String>> registrations = new CopyOnWriteArrayList<>();

    public PortalStub(int port, Path accountsFile) throws IOException {
        for (String line : Files.readAllLines(accountsFile, StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                accounts.add(line.split("\t"));
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/MobileApp/User/Service", this::answer);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        List<String> elements = new ArrayList<>();
        String sid = String.valueOf(query.get("sid"));
        if (sid.equals("1")) {
            for (String[] account : accounts) {
                if (account[0].equals(query.get("loginid")) && account[1].equals(query.get("loginpwd"))) {
                    elements.add(student(account));
                }
            }
            if (elements.isEmpty()) {
                elements.add(status("101"));
            }
        } else if (sid.equals("16")) {
            registrations.add(query);
            boolean known = accounts.stream().anyMatch(account -> account[2].equals(query.get("loginid")));
            elements.add(status(known ? "100" : "101"));
        }
        byte[] body = ("[" + String.join(",", elements) + "]").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(elements.isEmpty() ? 400 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static String student(String[] account) {
        StringBuilder json = new StringBuilder("{\"ServiceStatus\":\"100\"");
        for (int i = 0; i < STUDENT_FIELDS.length; i++) {
            json.append(",\"").append(STUDENT_FIELDS[i]).append("\":\"")
                    .append(account[i + 2]).append('"');
        }
        return json.append('}').toString();
    }

    private static String status(String code) {
        return "{\"ServiceStatus\":\"" + code + "\"}";
    }

    public static void main(String[] args) throws IOException {
        PortalStub stub = new PortalStub(args.length > 0 ? Integer.parseInt(args[0]) : 8080, Paths.get("stubs", "accounts.tsv"));
        System.out.println("School portal stand-in on 127.0.0.1:" + stub.port());
    }
}
