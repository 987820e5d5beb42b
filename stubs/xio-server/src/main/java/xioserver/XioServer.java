// Stand-in for the maker's XIO back-end (login, update check, support tickets), written from the project's callers.
package xioserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An HTTP server on the loopback address, on a free port. The login checks the header
 * {@code Authorization: user:password} against the accounts it was started with and answers the
 * password hash; the ticket calls take {@code user:hash} and answer from the tickets it was started
 * with; the update check compares the version at the end of its path with the newest version it was
 * started with.
 */
public final class XioServer implements AutoCloseable {
    public static final String LOGIN = "/service/license-auth.json";
    public static final String UPDATE_CHECK = "/product/update-check";
    public static final String TICKET_INFO = "/service/ticket-info.json";
    public static final String TICKET_UPDATE = "/service/ticket-update.json";

    private final HttpServer server;
    private final Map<String, String> accounts;
    private final String newestVersion;
    /** ticket id -> user whose ticket it is */
    private final Map<Integer, String> tickets;

    public XioServer(Map<String, String> accounts, String newestVersion, Map<Integer, String> tickets) throws IOException {
        this.accounts = new HashMap<>(accounts);
        this.newestVersion = newestVersion;
        this.tickets = new HashMap<>(tickets);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(LOGIN, this::login);
        server.createContext(UPDATE_CHECK, this::updateCheck);
        server.createContext(TICKET_INFO, this::ticketInfo);
        server.createContext(TICKET_UPDATE, this::ticketUpdate);
        server.start();
    }

    /** The address of the server, e.g. for a proxy setting. */
    public InetSocketAddress address() {
        return server.getAddress();
    }

    /** The URL of the given path on this server. */
    public String url(String path) {
        try {
            return new URI("http", null, address().getAddress().getHostAddress(), address().getPort(), path, null, null).toString();
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException(path, e);
        }
    }

    /** The hash the login answers as the password of the given account, and the ticket calls take. */
    public static String hash(String user, String password) {
        try {
            final byte[] digest = MessageDigest.getInstance("SHA-256").digest((user + ":" + password).getBytes(StandardCharsets.UTF_8));
            final StringBuilder hex = new StringBuilder();
            for (byte b : digest)
                hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void login(HttpExchange exchange) throws IOException {
        final String[] credentials = credentials(exchange);
        final boolean authenticated = credentials != null && credentials[1].equals(accounts.get(credentials[0]));
        final Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("authenticated", authenticated);
        if (authenticated)
            answer.put("password", hash(credentials[0], credentials[1]));
        respond(exchange, authenticated ? 200 : 401, "application/json", new Gson().toJson(answer));
    }

    private void updateCheck(HttpExchange exchange) throws IOException {
        String version = exchange.getRequestURI().getPath().substring(UPDATE_CHECK.length());
        if (version.startsWith("/"))
            version = version.substring(1);
        final int comparison;
        try {
            comparison = compareVersions(version, newestVersion);
        } catch (NumberFormatException e) {
            respond(exchange, 400, "text/plain", "not a version: " + version);
            return;
        }
        if (comparison >= 0)
            respond(exchange, 204, null, null);
        else
            respond(exchange, 200, "text/html", "<html><body><p>Version " + newestVersion + " is available; you have version "
                    + version + ".</p></body></html>");
    }

    private void ticketInfo(HttpExchange exchange) throws IOException {
        final String user = hashUser(exchange);
        if (user == null) {
            respond(exchange, 401, "application/json", "{}");
            return;
        }
        final Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("user", user);
        answer.put("tickets", tickets.entrySet().stream().filter(e -> e.getValue().equals(user)).map(Map.Entry::getKey).sorted().toList());
        respond(exchange, 200, "application/json", new Gson().toJson(answer));
    }

    private void ticketUpdate(HttpExchange exchange) throws IOException {
        final String user = hashUser(exchange);
        if (user == null) {
            respond(exchange, 401, "application/json", "{}");
            return;
        }
        final String query = exchange.getRequestURI().getQuery();
        final int ticketId;
        try {
            ticketId = Integer.parseInt(query == null || !query.startsWith("ticket_id=") ? "" : query.substring("ticket_id=".length()));
        } catch (NumberFormatException e) {
            respond(exchange, 400, "application/json", "{}");
            return;
        }
        if (!user.equals(tickets.get(ticketId))) {
            respond(exchange, 404, "application/json", "{}");
            return;
        }
        final Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("ticket_id", ticketId);
        answer.put("user", user);
        respond(exchange, 200, "application/json", new Gson().toJson(answer));
    }

    /** The user of a {@code user:hash} header that matches an account, else null. */
    private String hashUser(HttpExchange exchange) {
        final String[] credentials = credentials(exchange);
        if (credentials == null || !accounts.containsKey(credentials[0]))
            return null;
        return hash(credentials[0], accounts.get(credentials[0])).equals(credentials[1]) ? credentials[0] : null;
    }

    /** {user, secret} from the {@code Authorization: user:secret} header, or null. */
    private static String[] credentials(HttpExchange exchange) {
        final String header = exchange.getRequestHeaders().getFirst("Authorization");
        final int colon = header == null ? -1 : header.indexOf(':');
        return colon < 0 ? null : new String[] {header.substring(0, colon), header.substring(colon + 1)};
    }

    private static int compareVersions(String a, String b) {
        final String[] as = a.split("\\."), bs = b.split("\\.");
        for (int i = 0; i < Math.max(as.length, bs.length); i++) {
            final int c = Integer.compare(i < as.length ? Integer.parseInt(as[i]) : 0, i < bs.length ? Integer.parseInt(bs[i]) : 0);
            if (c != 0)
                return c;
        }
        return 0;
    }

    private static void respond(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        if (body == null) {
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
            return;
        }
        final byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType + "; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
