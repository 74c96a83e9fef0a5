/*
 * Stand-in for the ad server that AdsClient.fetchAdFlag asks whether ads are on for an app.
 * Start it with: java stubs/AdServer.java PORT [APP_ID ...]
 * It answers every request in the response header VservAppAdsEnabled: Yes when the request
 * header smAppId is one of the given app ids, No for any other.
 */

import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;

public class AdServer {

    public static void main(String[] args) throws Exception {
        List<String> enabled = Arrays.asList(args).subList(1, args.length);
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            String appId = exchange.getRequestHeaders().getFirst("smAppId");
            exchange.getResponseHeaders().set("VservAppAdsEnabled", enabled.contains(appId) ? "Yes" : "No");
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        System.out.println("ad server on port " + args[0] + ", ads on for " + enabled);
    }
}
