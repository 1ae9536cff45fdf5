/*
 * Stand-in for the SDK's API server, which is not part of this code: a small HTTP server on
 * 127.0.0.1:18960 (the setting maiy_api points at it). Its state lives in memory, seeded from
 * seed.json beside this file. POST /api/NAME answers {code, msg, data} computed from the request,
 * the header token picking the user; GET serves the SDK's web pages and the images the data names.
 */
package com.raldeto.maiysdk.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ApiServer {
    public static final int PORT = 18960;
    /** The server's state: users, team, popups, pages, strategies. Tests may change it. */
    public final JsonObject data;
    /** Every POST, in order: {path, token, body}. */
    public final List<JsonObject> received = Collections.synchronizedList(new ArrayList<>());
    private final HttpServer server;

    private ApiServer() throws IOException {
        data = JsonParser.parseReader(new InputStreamReader(
                ApiServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/api/", this::handle);
    }

    public static ApiServer start() throws IOException {
        ApiServer apiServer = new ApiServer();
        apiServer.server.start();
        return apiServer;
    }

    public void stop() {
        server.stop(0);
    }

    /** The bodies posted to path, oldest first. */
    public List<JsonObject> bodies(String path) {
        List<JsonObject> bodies = new ArrayList<>();
        synchronized (received) {
            for (JsonObject request : received) {
                if (request.get("path").getAsString().equals(path)) {
                    bodies.add(request.getAsJsonObject("body"));
                }
            }
        }
        return bodies;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String path = exchange.getRequestURI().getPath().substring("/api/".length());
            String query = exchange.getRequestURI().getRawQuery();
            String id = query == null ? "" : URLDecoder.decode(query.substring(query.indexOf('=') + 1), StandardCharsets.UTF_8);
            if ("GET".equals(exchange.getRequestMethod())) {
                if (path.startsWith("img/")) {
                    send(exchange, 200, "image/png", png(path));
                } else {
                    String html = page(path, id);
                    send(exchange, html == null ? 404 : 200, "text/html; charset=utf-8",
                            (html == null ? "<html><body>404</body></html>" : html).getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject body = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            String token = exchange.getRequestHeaders().getFirst("token");
            JsonObject user = token == null ? null : data.getAsJsonObject("users").getAsJsonObject(token);
            JsonObject request = new JsonObject();
            request.addProperty("path", path);
            request.addProperty("token", token);
            request.add("body", body);
            received.add(request);
            JsonObject answer = user == null ? fail(401, "请先登录") : answer(path, body, user);
            String host = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/api/";
            send(exchange, 200, "application/json; charset=utf-8",
                    new Gson().toJson(answer).replace("\"img/", "\"" + host + "img/").getBytes(StandardCharsets.UTF_8));
        }
    }

    private static JsonObject ok(JsonElement value) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 200);
        answer.addProperty("msg", "ok");
        answer.add("data", value);
        return answer;
    }

    private static JsonObject fail(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        return answer;
    }

    private synchronized JsonObject answer(String path, JsonObject body, JsonObject user) {
        JsonObject team = data.getAsJsonObject("team");
        boolean inTeam = team.getAsJsonArray("members").contains(user.get("uid"));
        switch (path) {
            case "getMine": {
                JsonObject mine = new JsonObject();
                for (String key : new String[]{"nick_name", "mobile", "card_list"}) {
                    mine.add(key, user.get(key));
                }
                return ok(mine);
            }
            case "getFloatToast": {
                JsonElement toast = data.getAsJsonObject("floatToast").get(body.get("type").getAsString());
                JsonObject value = new JsonObject();
                value.add("toastInfo", toast == null ? JsonParser.parseString("{\"isShow\":false}") : toast);
                return ok(value);
            }
            case "getNotice":
            case "getActivityPop":
            case "getActiveWelfare":
            case "getGameInfo":
                return ok(data.get(path.substring(3, 4).toLowerCase() + path.substring(4)));
            case "getPopupActiveLone":
            case "uploadEvents":
                return ok(new JsonObject());
            case "getGameStrategyList": {
                JsonObject pagination = body.getAsJsonObject("pagination");
                int page = pagination.get("page").getAsInt();
                int count = pagination.get("count").getAsInt();
                List<JsonElement> matching = new ArrayList<>();
                for (JsonElement strategy : data.getAsJsonArray("strategies")) {
                    if (!body.has("categoryid") || body.get("categoryid").equals(strategy.getAsJsonObject().get("categoryid"))) {
                        matching.add(strategy);
                    }
                }
                JsonArray list = new JsonArray();
                for (int i = (page - 1) * count; i >= 0 && i < Math.min(matching.size(), page * count); i++) {
                    list.add(matching.get(i));
                }
                JsonObject value = new JsonObject();
                value.add("list", list);
                return ok(value);
            }
            case "getTeamMsgList": {
                JsonObject value = new JsonObject();
                value.add("tid", team.get("tid"));
                value.addProperty("inTeam", inTeam);
                value.add("list", inTeam ? team.getAsJsonArray("list") : new JsonArray());
                return ok(value);
            }
            case "sendMsg": {
                String content = body.has("content") ? body.get("content").getAsString().trim() : "";
                if (!inTeam || !team.get("tid").equals(body.get("tid"))) {
                    return fail(403, "不在该群聊中");
                }
                if (content.isEmpty()) {
                    return fail(400, "请输入群聊内容");
                }
                JsonObject message = new JsonObject();
                message.add("icon", user.get("icon"));
                message.add("from_nick", user.get("nick_name"));
                message.addProperty("body", content);
                team.getAsJsonArray("list").add(message);
                return ok(message);
            }
            default:
                return fail(404, "no such api: " + path);
        }
    }

    private synchronized String page(String path, String id) {
        String title;
        StringBuilder content = new StringBuilder();
        if (path.equals("getFrequentlyQuest")) {
            JsonObject faq = data.getAsJsonObject("faq");
            if (id.isEmpty()) {
                title = "常见问题";
                for (String key : faq.keySet()) {
                    content.append("<p><a href=\"getFrequentlyQuest?id=").append(key).append("\">")
                            .append(faq.getAsJsonObject(key).get("title").getAsString()).append("</a></p>");
                }
            } else if (faq.has(id)) {
                title = faq.getAsJsonObject(id).get("title").getAsString();
                content.append("<p>").append(faq.getAsJsonObject(id).get("answer").getAsString()).append("</p>");
            } else {
                return null;
            }
        } else if (path.equals("chatTeam")) {
            JsonObject team = data.getAsJsonObject("team");
            if (!team.get("tid").getAsString().equals(id)) {
                return null;
            }
            title = team.get("name").getAsString();
            content.append("<p>").append(team.getAsJsonArray("members").size()).append(" 人</p>");
        } else if (data.getAsJsonObject("pages").has(path)) {
            JsonObject page = data.getAsJsonObject("pages").getAsJsonObject(path);
            title = page.get("title").getAsString();
            content.append("<p>").append(page.get("text").getAsString()).append("</p>");
        } else {
            return null;
        }
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1>" + content + "</body></html>";
    }

    /** A small solid PNG, its colour taken from the name. */
    private static byte[] png(String name) throws IOException {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                image.setRGB(x, y, name.hashCode() & 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
