package com.pridafen.paimai.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import javax.imageio.ImageIO;

/**
 * A stand-in for the app's backend, which can't be had. It listens on 127.0.0.1 only and answers
 * the app's HTTP calls (POST Server.getApi() + path, parameters as a form, the token in the
 * "token" header, JSON {code, msg, data}) from the state in {@link Store}, seeded from
 * standin/seed.json. On the same port it serves the live room's chat socket at
 * /chatroom/websocket?token=...: the port's front peeks at each connection's request head and
 * hands WebSocket upgrades to a Java-WebSocket server and everything else to the HTTP server.
 * GET files/NAME serves uploads (and a plain coloured square for any other NAME.png), page/NAME
 * the agreement pages, contract?id=6|7 the privacy policy and user agreement, home/notice the
 * notice page and page/goods?id= a goods description. An operator drives the live room
 * from the console (see main) or with POST /_operator/COMMAND whose body holds the arguments;
 * tests call the same public methods in-process.
 */
public class StandInBackend {
    private static final String HELP = "commands: online | offline | red [amount] [count] [seconds] | recommend <goodsId>"
            + " | unrecommend | goods <goodsId>... | members <count> | say <text> | revoke <phone>"
            + " | app <build> <downUrl> <details> | quit";
    /** The pages contract?id= serves: 6 the privacy policy, 7 the user agreement. */
    private static final Map<String, String> CONTRACTS = Map.of("6", "yinsi", "7", "fuwu");

    private final Store store = new Store(this);
    private ServerSocket front;
    private HttpServer http;
    private Chat chat;

    /** Starts the stand-in on 127.0.0.1:port (0: any free port). */
    public static StandInBackend start(int port) throws IOException {
        StandInBackend b = new StandInBackend();
        InetAddress loopback = InetAddress.getLoopbackAddress();
        b.http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        b.http.createContext("/", b::serve);
        b.http.start();
        b.chat = b.new Chat(new InetSocketAddress(loopback, 0));
        b.chat.start();
        try {
            b.chat.started.await();
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        b.front = new ServerSocket(port, 50, loopback);
        daemon(b::accept);
        return b;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + front.getLocalPort() + "/";
    }

    public void stop() {
        try {
            front.close();
            http.stop(0);
            chat.stop(1000);
        } catch (IOException | InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Starts on the port in args[0] (default 8080), prints the base URL and runs console commands. */
    public static void main(String[] args) throws IOException {
        StandInBackend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in backend at " + b.baseUrl() + " (run the app with -Dpaimai.api=" + b.baseUrl() + ")");
        System.out.println("users: 13800000001 / 123456, 13800000002 / 654321");
        System.out.println(HELP);
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = console.readLine()) != null; ) {
            String[] parts = line.trim().split("\\s+", 2);
            if (parts[0].equals("quit")) {
                b.stop();
                return;
            }
            try {
                System.out.println(b.operator(parts[0], parts.length > 1 ? parts[1] : ""));
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
        }
    }

    // ---- operator ------------------------------------------------------------------------

    /** Runs one operator command (console line or /_operator/COMMAND) and says what it did. */
    private String operator(String command, String args) {
        String[] a = args.trim().isEmpty() ? new String[0] : args.trim().split("\\s+");
        switch (command) {
            case "online":
            case "offline":
                setLive(command.equals("online"));
                return "live room " + command;
            case "red":
                return "red envelope " + newRedEnvelope(a.length > 0 ? a[0] : "10.00", a.length > 1 ? Integer.parseInt(a[1]) : 5,
                        a.length > 2 ? Integer.parseInt(a[2]) : 600);
            case "recommend":
                recommend(Integer.parseInt(a[0]));
                return "recommended goods " + a[0];
            case "unrecommend":
                removeRecommend();
                return "recommended goods removed";
            case "goods": {
                int[] ids = new int[a.length];
                for (int k = 0; k < a.length; k++) {
                    ids[k] = Integer.parseInt(a[k]);
                }
                addRoomGoods(ids);
                return "room goods " + Arrays.toString(ids) + " pushed";
            }
            case "members":
                setMemberCount(Integer.parseInt(a[0]));
                return "member count " + a[0];
            case "say":
                say(args.trim());
                return "said";
            case "revoke":
                return revoke(a[0]) + " session(s) of " + a[0] + " revoked";
            case "app": {
                String[] app = args.trim().split("\\s+", 3);
                publishApp(Integer.parseInt(app[0]), app[1], app[2]);
                return "app build " + app[0] + " published";
            }
            default:
                return HELP;
        }
    }

    /** Puts the room online or offline and pushes live-status-changed when that changes its state. */
    public void setLive(boolean online) {
        synchronized (store) {
            if (Store.str(store.room(), "status").equals(online ? "online" : "offline")) {
                return;
            }
            store.room().addProperty("status", online ? "online" : "offline");
            push(Store.obj("msg_type", "live-status-changed", "status", online ? "online" : "offline").toString(), null);
        }
    }

    /** Publishes a newer app build: system/push then offers it with its details and download URL. */
    public void publishApp(int buildNumber, String downUrl, String details) {
        synchronized (store) {
            store.db.getAsJsonObject("system").add("app", Store.obj("version", String.valueOf(buildNumber),
                    "build_number", buildNumber, "down_url", downUrl, "details", details));
        }
    }

    /** Adds a red envelope of amount (yuan) in count shares, open for seconds; pushes new-redenvelope. */
    public int newRedEnvelope(String amount, int count, int seconds) {
        synchronized (store) {
            JsonArray list = Store.arr(store.room(), "red_envelopes");
            int id = Store.nextId(list, "redenvelope_id");
            long elapsed = (System.currentTimeMillis() - store.t0) / 1000;
            JsonObject r = Store.obj("redenvelope_id", id, "amount", Store.money(Double.parseDouble(amount)), "count", count,
                    "seconds", elapsed + seconds, "opened", new JsonArray());
            list.add(r);
            JsonObject m = store.envelope(r, null);
            m.addProperty("msg_type", "new-redenvelope");
            push(m.toString(), null);
            return id;
        }
    }

    /** Shows goods goodsId as the room's recommended goods; pushes goods. */
    public void recommend(int goodsId) {
        synchronized (store) {
            JsonObject m = store.goodsLink(goods(goodsId));
            store.room().addProperty("recommend", goodsId);
            m.addProperty("msg_type", "goods");
            push(m.toString(), null);
        }
    }

    /** Takes the recommended goods down; pushes remove-goods. */
    public void removeRecommend() {
        synchronized (store) {
            store.room().addProperty("recommend", 0);
            push(Store.obj("msg_type", "remove-goods").toString(), null);
        }
    }

    /** Adds goods to the room's list; pushes goodslist with their rows. */
    public void addRoomGoods(int... goodsIds) {
        synchronized (store) {
            JsonArray rows = new JsonArray();
            for (int id : goodsIds) {
                rows.add(store.row(goods(id)));
                JsonArray list = Store.arr(store.room(), "goods");
                list.remove(new JsonPrimitive(id));
                list.add(id);
            }
            push(Store.obj("msg_type", "goodslist", "rows", rows).toString(), null);
        }
    }

    /** Sets the room's member count; pushes member-counting. */
    public void setMemberCount(int count) {
        synchronized (store) {
            store.room().addProperty("member_count", count);
            push(Store.obj("msg_type", "member-counting", "member_count", count).toString(), null);
        }
    }

    /** Sends a chat line from the broadcaster (user_type CS) to every socket client. */
    public void say(String text) {
        synchronized (store) {
            JsonObject room = store.room();
            push(Store.obj("msg_type", "text", "avatar", store.url(Store.str(room, "avatar")), "name", Store.str(room, "nick_name"),
                    "text", text, "user_type", "CS").toString(), null);
        }
    }

    /** Revokes every token of the user with this phone; that user's sockets get "41". Returns how many. */
    public int revoke(String phone) {
        synchronized (store) {
            JsonObject u = store.find("users", "phone", phone);
            if (u == null) {
                throw new IllegalArgumentException("no user " + phone);
            }
            Integer id = Store.i(u, "id");
            for (WebSocket conn : chat.getConnections()) {
                if (conn.isOpen() && id.equals(store.tokens.get(conn.<String>getAttachment()))) {
                    conn.send("41");
                }
            }
            int before = store.tokens.size();
            store.tokens.values().removeIf(id::equals);
            return before - store.tokens.size();
        }
    }

    private JsonObject goods(int id) {
        JsonObject g = store.find("goods", "id", id);
        if (g == null) {
            throw new IllegalArgumentException("no goods " + id);
        }
        return g;
    }

    /** Sends text to every open socket, except those of user skipUser (when not null). */
    void push(String text, Integer skipUser) {
        for (WebSocket conn : chat.getConnections()) {
            if (conn.isOpen() && (skipUser == null || !skipUser.equals(store.tokens.get(conn.<String>getAttachment())))) {
                conn.send(text);
            }
        }
    }

    // ---- transport -----------------------------------------------------------------------

    /** The chat socket: remembers each connection's token, pushes only. */
    private class Chat extends WebSocketServer {
        final CountDownLatch started = new CountDownLatch(1);

        Chat(InetSocketAddress address) {
            super(address);
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            URI uri = URI.create(handshake.getResourceDescriptor());
            if (!uri.getPath().equals("/chatroom/websocket")) {
                conn.close(CloseFrame.POLICY_VALIDATION, "unknown path");
            }
            conn.setAttachment(form(uri.getRawQuery()).get("token"));
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
        }

        @Override
        public void onStart() {
            started.countDown();
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        Map<String, String> p = form(ex.getRequestURI().getRawQuery());
        byte[] body = read(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        byte[] file = type.startsWith("multipart/") ? part(body) : null;
        if (file == null) {
            p.putAll(form(new String(body, StandardCharsets.UTF_8)));
        }
        // The seed page a page/NAME, home/notice or contract?id= path shows.
        String page = path.startsWith("page/") ? path.substring(5) : path.equals("home/notice") ? "notice"
                : path.equals("contract") ? CONTRACTS.getOrDefault(p.get("id"), "") : null;
        if (path.startsWith("files/")) {
            byte[] data;
            synchronized (store) {
                data = store.files.get(path.substring(6));
            }
            if (data == null && path.endsWith(".png")) {
                data = square(path);
            }
            reply(ex, data == null ? 404 : 200, data == null ? "text/plain" : String.valueOf(
                    URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(data))), data == null ? new byte[0] : data);
        } else if (page != null) {
            String html;
            synchronized (store) {
                JsonObject g = path.equals("page/goods") ? store.find("goods", "id", p.get("id")) : null;
                html = g != null ? "<h3>" + Store.str(g, "title") + "</h3><p>" + Store.str(g, "detail") + "</p>"
                        : Store.str(store.db.getAsJsonObject("pages"), page);
            }
            reply(ex, html.isEmpty() ? 404 : 200, "text/html; charset=utf-8",
                    ("<html><head><meta charset=\"utf-8\"></head><body>" + html + "</body></html>").getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("_operator/")) {
            String out;
            int status = 200;
            try {
                out = operator(path.substring(10), new String(body, StandardCharsets.UTF_8));
            } catch (RuntimeException e) {
                out = "error: " + e;
                status = 400;
            }
            reply(ex, status, "text/plain; charset=utf-8", (out + "\n").getBytes(StandardCharsets.UTF_8));
        } else {
            String token = ex.getRequestHeaders().getFirst("token");
            JsonObject envelope = new JsonObject();
            synchronized (store) {
                try {
                    Store.Ans a = store.handle(path, p, token != null ? token : p.get("token"), file);
                    envelope.addProperty("code", 1);
                    envelope.addProperty("msg", a.msg);
                    envelope.add("data", a.data);
                } catch (Store.Fail f) {
                    envelope.addProperty("code", f.code);
                    envelope.addProperty("msg", f.getMessage());
                } catch (RuntimeException e) {
                    envelope.addProperty("code", 0);
                    envelope.addProperty("msg", "参数错误");
                }
            }
            reply(ex, 200, "application/json; charset=utf-8", envelope.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        OutputStream out = ex.getResponseBody();
        out.write(data);
        out.close();
    }

    /** Form or query parameters, decoded. */
    static Map<String, String> form(String text) {
        Map<String, String> map = new HashMap<>();
        for (String pair : text == null || text.isEmpty() ? new String[0] : text.split("&")) {
            String[] kv = pair.split("=", 2);
            try {
                map.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            } catch (IllegalArgumentException | IOException ignored) {
                // not a form (an operator's plain arguments)
            }
        }
        return map;
    }

    /** The bytes of the multipart part that carries a filename. */
    private static byte[] part(byte[] body) {
        String s = new String(body, StandardCharsets.ISO_8859_1);
        int name = s.indexOf("filename=");
        if (name < 0) {
            return null;
        }
        String boundary = s.substring(0, s.indexOf("\r\n"));
        int from = s.indexOf("\r\n\r\n", name) + 4;
        return Arrays.copyOfRange(body, from, s.indexOf("\r\n" + boundary, from));
    }

    private static byte[] square(String name) {
        BufferedImage image = new BufferedImage(160, 160, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.35f, 0.85f);
        for (int k = 0; k < 160 * 160; k++) {
            image.setRGB(k % 160, k / 160, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        return out.toByteArray();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r);
        t.setDaemon(true);
        t.start();
    }

    /** The port's front: each connection goes to the chat socket if its head asks for an upgrade, else to HTTP. */
    private void accept() {
        while (!front.isClosed()) {
            try {
                Socket s = front.accept();
                daemon(() -> route(s));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void route(Socket s) {
        try {
            InputStream in = s.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            for (int b, last = 0; last != 0x0d0a0d0a && (b = in.read()) >= 0; last = last << 8 | b) {
                head.write(b);
            }
            boolean upgrade = head.toString("ISO-8859-1").toLowerCase(Locale.ROOT).contains("upgrade: websocket");
            Socket t = new Socket(InetAddress.getLoopbackAddress(), upgrade ? chat.getPort() : http.getAddress().getPort());
            t.getOutputStream().write(head.toByteArray());
            daemon(() -> pipe(t, s));
            pipe(s, t);
        } catch (IOException e) {
            close(s);
        }
    }

    private static void pipe(Socket from, Socket to) {
        try {
            copy(from.getInputStream(), to.getOutputStream());
        } catch (IOException ignored) {
            // either side closed
        } finally {
            close(from);
            close(to);
        }
    }

    private static void close(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
            // already closed
        }
    }
}
