// Stand-in for the registration server's API/insertRegistration.php, which can't be had here.
// Run: java stubs/InsertRegistration.java [port]   (on 127.0.0.1, port 8080 unless given)
// A POST of a form that holds all 14 keys that Register sends is appended, as sent, as one line to
// registrations.txt in the working folder and answered "inserted"; a form that lacks a key is not
// stored and is answered "missing <key>".
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.HashSet;
import java.util.Set;

public class InsertRegistration {
    static final String[] KEYS = {"name", "fname", "mobile", "class", "medium", "address", "city",
            "tehsil", "district", "school_name", "school_address", "school_city", "school_tehsil",
            "school_district"};

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/API/insertRegistration.php", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Set<String> sent = new HashSet<>();
            for (String pair : body.split("&")) {
                sent.add(URLDecoder.decode(pair.split("=", 2)[0], "UTF-8"));
            }
            String answer = "inserted";
            for (String key : KEYS) {
                if (!sent.contains(key)) {
                    answer = "missing " + key;
                    break;
                }
            }
            if (answer.equals("inserted")) {
                Files.write(Paths.get("registrations.txt"), (body.trim() + "\n").getBytes(StandardCharsets.UTF_8),
                        StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            }
            byte[] out = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        System.out.println("Serving http://127.0.0.1:" + port + "/API/insertRegistration.php");
    }
}
