/*
 * Stand-in for the platform server, which can't be had here (not the real one): a small HTTP server on a free port of
 * 127.0.0.1 that answers the SDK's calls from the data file it is given (users, the game, the post, the guides), keeps
 * real-name and password changes in memory, and serves the images that file names from the file's folder.
 */
package com.valnonor.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class PlatformServer {
    private final HttpServer server;
    private File folder;
    private JsonObject data;

    public PlatformServer(File dataFile) throws IOException {
        load(dataFile);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/", this::answer);
        server.createContext("/files/", this::file);
        server.start();
    }

    /** (Re)seeds the server from a data file; what was changed before is dropped. */
    public synchronized void load(File dataFile) throws IOException {
        try (Reader reader = new InputStreamReader(Files.newInputStream(dataFile.toPath()), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        folder = dataFile.getAbsoluteFile().getParentFile();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public synchronized JsonObject user(String username) {
        for (JsonElement user : data.getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("username").getAsString().equals(username)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    private synchronized void answer(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        String path = exchange.getRequestURI().getPath();
        JsonObject user = user(form.get("username"));
        JsonObject reply;
        if (path.equals("/api/gonglue")) {
            reply = result("1", "");
            JsonArray guides = data.getAsJsonArray("gonglue");
            JsonArray lists = new JsonArray();
            int size = Integer.parseInt(form.get("pagesize"));
            for (int i = (Integer.parseInt(form.get("page")) - 1) * size; i >= 0 && i < guides.size() && lists.size() < size; i++) {
                lists.add(linked(guides.get(i).getAsJsonObject()));
            }
            reply.add("lists", lists);
        } else if (user == null) {
            reply = result("0", "用户不存在");
        } else if (path.equals("/api/main")) {
            reply = result("1", "");
            JsonObject uinfo = user.deepCopy();
            uinfo.remove("password");
            uinfo.addProperty("avatar", user.get("avatar").getAsString().isEmpty() ? "" : baseUrl() + "files/" + user.get("avatar").getAsString());
            uinfo.addProperty("id_card", user.get("id_card").getAsString().isEmpty() ? "0" : "1");
            uinfo.addProperty("mobile", user.get("mobile").getAsString().isEmpty() ? "0" : "1");
            JsonObject c = new JsonObject();
            c.add("uinfo", uinfo);
            c.add("ginfo", data.get("game"));
            c.add("post", linked(data.getAsJsonObject("post")));
            reply.add("c", c);
        } else if (path.equals("/api/realname")) {
            if (form.get("idcard").length() != 18) {
                reply = result("0", "身份证号格式错误");
            } else {
                user.addProperty("truename", form.get("truename"));
                user.addProperty("id_card", form.get("idcard"));
                reply = result("1", "认证成功");
            }
        } else if (!path.equals("/api/password")) {
            reply = result("0", "未知接口");
        } else if (!user.get("password").getAsString().equals(form.get("oldpassword"))) {
            reply = result("0", "旧密码错误");
        } else {
            user.addProperty("password", form.get("newpassword"));
            reply = result("1", "修改成功");
        }
        send(exchange, 200, reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The data's paths of the platform's pages become addresses on this server. */
    private JsonObject linked(JsonObject item) {
        JsonObject copy = item.deepCopy();
        copy.addProperty("url", baseUrl() + item.get("url").getAsString());
        return copy;
    }

    private static JsonObject result(String a, String b) {
        JsonObject result = new JsonObject();
        result.addProperty("a", a);
        result.addProperty("b", b);
        return result;
    }

    private void file(HttpExchange exchange) throws IOException {
        File file = new File(folder, new File(exchange.getRequestURI().getPath()).getName());
        if (file.isFile()) {
            send(exchange, 200, Files.readAllBytes(file.toPath()));
        } else {
            send(exchange, 404, new byte[0]);
        }
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
