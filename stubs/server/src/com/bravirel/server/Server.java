/*
 * Replacement for the app's backend, which cannot be had here: the credit API
 * (POST /credit/api/v1/<action>), the questionnaire API (POST /api/<name>.html), the stats upload
 * (POST /stat/v1/<event>), the images and loan product pages its replies point at (GET /img/...,
 * GET /loan/N). A JDK HttpServer bound to 127.0.0.1. It checks each API request's signature, keeps
 * its state in a JSON file and computes every reply from its input: the mailboxes are folders of
 * statement files (Mailbox), the rest comes from the seed files of the data folder (README, "The backend replacement").
 *
 * Settings (system properties): server.port (8080; 0 picks a free one), server.data (the data
 * folder, stubs/server/data), server.state (the state file, target/server-state.json).
 */
package com.bravirel.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Server {
    /** The secrets the app holds (RequestBuilder, CryptoUtils.encryptCbc). */
    static final String SIGN_KEY = "YOUR_API_SIGN_KEY";
    static final String AES_KEY = "YOUR_AES_KEY_16B";
    static final String AES_IV = "sssdgsa15ozxdfxx";

    /** Import states, as the app's GroupNode reads searchtask's "message". */
    static final int NEED_VERIFY = 4, ANALYSE_SUCCESS = 5, LOGIN_FAILED = 6, NO_BILL = 7, VERIFY_FAILED = 8;

    final File data;
    private final File stateFile;
    /** tasks, ids, cards, bills, likes, feedback, stats: see README. */
    final JSONObject state;
    private final HttpServer http;
    final Tools tools;

    public Server(int port, File data, File stateFile) throws Exception {
        this.data = data;
        this.stateFile = stateFile;
        state = stateFile.isFile() ? new JSONObject(read(stateFile)) : new JSONObject();
        tools = new Tools(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(Integer.getInteger("server.port", 8080),
                new File(System.getProperty("server.data", "stubs/server/data")),
                new File(System.getProperty("server.state", "target/server-state.json")));
        System.out.println("backend on " + server.url() + " (data " + server.data + ", state "
                + server.stateFile + "); start the app with -Dbackend.url=" + server.url());
        Thread.currentThread().join();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** A reply: status and body. */
    static final class Reply {
        final int status;
        final byte[] body;
        final String type;

        Reply(int status, byte[] body, String type) {
            this.status = status;
            this.body = body;
            this.type = type;
        }

        static Reply json(int status, Object json) {
            return new Reply(status, json.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        }

        static Reply error(int status, int errno, String message) {
            return json(status, "{\"errno\":" + errno + ",\"errmsg\":" + JSONObject.quote(message) + "}");
        }

        static Reply text(String text) {
            return new Reply(200, text.getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
        }
    }

    /** A business error: {"errno":N,"errmsg":...} with status 200, which the app shows as given. */
    static final class Failure extends RuntimeException {
        final int status;
        final int errno;

        Failure(int status, int errno, String message) {
            super(message);
            this.status = status;
            this.errno = errno;
        }
    }

    static Failure error(int errno, String message) {
        return new Failure(200, errno, message);
    }

    static JSONObject ok(Object info) throws Exception {
        JSONObject reply = new JSONObject().put("errno", 0);
        return info == null ? reply : reply.put("info", info);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        String path = exchange.getRequestURI().getPath();
        try {
            Map<String, String> form = parseForm(exchange);
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
            if (path.startsWith("/credit/api/v1/")) {
                if (!signed(form)) {
                    throw new Failure(401, 401, "bad token");
                }
                reply = Reply.json(200, api(path.substring(15), form, base));
            } else if (path.startsWith("/api/") && path.endsWith(".html")) {
                reply = tools.questionnaire(path.substring(5, path.length() - 5), form, base,
                        exchange.getRemoteAddress().getAddress().getHostAddress());
            } else if (path.startsWith("/stat/v1/")) {
                reply = Reply.json(200, tools.stat(path.substring(9), form));
            } else if (path.startsWith("/loan/")) {
                reply = tools.loan(path);
            } else if (path.startsWith("/img/") && path.endsWith(".png")) {
                reply = new Reply(200, tools.image(path.substring(5, path.length() - 4)), "image/png");
            } else {
                throw new Failure(404, 404, "no such path: " + path);
            }
            save();
        } catch (Failure e) {
            reply = Reply.error(e.status, e.errno, e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.error(500, 500, String.valueOf(e));
        }
        System.out.println("backend: " + exchange.getRequestMethod() + " " + path + " -> " + reply.status);
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private void save() throws Exception {
        File dir = stateFile.getAbsoluteFile().getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        Files.write(stateFile.toPath(), state.toString(1).getBytes(StandardCharsets.UTF_8));
    }

    /** The query string and the form body, UTF-8 decoded. */
    private static Map<String, String> parseForm(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            in.transferTo(body);
        }
        String query = exchange.getRequestURI().getRawQuery();
        String text = (query == null ? "" : query + "&") + body.toString(StandardCharsets.UTF_8);
        Map<String, String> form = new HashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    /** token = md5 of key=value pairs sorted by key, no separator, then the sign key. */
    private static boolean signed(Map<String, String> form) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(form).entrySet()) {
            if (!entry.getKey().equals("token")) {
                text.append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        return md5(text.append(SIGN_KEY).toString()).equals(form.get("token"));
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Undoes CryptoUtils.encryptCbc: hex, AES/CBC without padding, trailing spaces. */
    static String decrypt(String hex) {
        if (hex == null) {
            return null;
        }
        try {
            byte[] bytes = new byte[hex.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(), "AES"),
                    new IvParameterSpec(AES_IV.getBytes()));
            return new String(cipher.doFinal(bytes), StandardCharsets.UTF_8).replaceAll(" +$", "");
        } catch (Exception e) {
            throw new Failure(400, 400, "password not readable");
        }
    }

    static String need(Map<String, String> form, String key) {
        String value = form.get(key);
        if (value == null || value.isEmpty()) {
            throw new Failure(400, 400, "missing " + key);
        }
        return value;
    }

    /** A state section, created when missing. */
    JSONObject section(String name) throws Exception {
        if (!state.has(name)) {
            state.put(name, new JSONObject());
        }
        return state.getJSONObject(name);
    }

    /** A stable number for a key (statement ids). */
    int idFor(String key) throws Exception {
        JSONObject ids = section("ids");
        if (!ids.has(key)) {
            ids.put(key, ids.length() + 1);
        }
        return ids.getInt(key);
    }

    private JSONObject api(String action, Map<String, String> form, String base) throws Exception {
        switch (action) {
            case "mailtask":
                return mailTask(form);
            case "searchtask":
                return searchTask(form, base);
            case "SendVcode":
                return sendCode(form);
            case "tokentask":
                JSONObject task = task(form);
                login(task, Mailbox.open(data, task.getString("mail")), null);
                return ok(null);
            case "card_list":
                return ok(Mailbox.cards(mailboxes(form)));
            case "trans_detail":
                return ok(Mailbox.statements(this, mailboxes(form), need(form, "md5"), form.get("end_date")));
            default:
                return tools.api(action, form, base);
        }
    }

    /** Checks the passwords against the mailbox and starts its import. */
    private JSONObject mailTask(Map<String, String> form) throws Exception {
        String mail = need(form, "username");
        Mailbox box = Mailbox.open(data, mail);
        String password = decrypt(need(form, "password"));
        if (box == null || !password.equals(box.password)) {
            throw error(1001, "邮箱或密码错误");
        }
        String independent = decrypt(form.get("dulipasswd"));
        if (box.independentPassword != null && !box.independentPassword.equals(independent)) {
            throw error(1002, "请输入邮箱独立密码");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        JSONObject task = new JSONObject().put("mail", mail).put("password", password);
        section("tasks").put(token, task);
        login(task, box, null);
        return ok(new JSONObject().put("token", token));
    }

    /**
     * Logs in again with the task's password: a mailbox asking for a picture code waits for it
     * (code null), otherwise its statements are read.
     */
    private static void login(JSONObject task, Mailbox box, String code) throws Exception {
        task.put("bill_count", 0);
        if (box == null || !box.password.equals(task.getString("password"))) {
            task.put("state", LOGIN_FAILED);
        } else if (box.verifyCode != null && !box.verifyCode.equals(code)) {
            task.put("state", NEED_VERIFY);
        } else {
            int bills = box.statements().size();
            task.put("state", bills > 0 ? ANALYSE_SUCCESS : NO_BILL).put("bill_count", bills);
        }
    }

    private JSONObject task(Map<String, String> form) throws Exception {
        String token = URLDecoder.decode(need(form, "etoken"), StandardCharsets.UTF_8);
        JSONObject task = section("tasks").optJSONObject(token);
        if (task == null) {
            throw error(1003, "导入任务不存在，请重新登录邮箱");
        }
        return task.put("token", token);
    }

    private JSONObject searchTask(Map<String, String> form, String base) throws Exception {
        JSONObject task = task(form);
        JSONObject info = new JSONObject().put("message", task.getInt("state"))
                .put("bill_count", task.getInt("bill_count"));
        if (task.getInt("state") == NEED_VERIFY) {
            info.put("verifycode", base + "/img/vcode/" + task.getString("token") + ".png");
        }
        return ok(info);
    }

    /** A wrong code keeps the task waiting; the third wrong one fails it. */
    private JSONObject sendCode(Map<String, String> form) throws Exception {
        JSONObject task = task(form);
        if (task.getInt("state") == NEED_VERIFY) {
            login(task, Mailbox.open(data, task.getString("mail")), form.get("verifycode"));
            if (task.getInt("state") == NEED_VERIFY) {
                int attempts = task.optInt("attempts") + 1;
                task.put("attempts", attempts);
                if (attempts >= 3) {
                    task.put("state", VERIFY_FAILED);
                }
            }
        }
        return ok(null);
    }

    /** The mailboxes of the comma lists mail and etoken whose import succeeded. */
    Map<String, Mailbox> mailboxes(Map<String, String> form) throws Exception {
        String[] mails = need(form, "mail").split(",");
        String[] tokens = URLDecoder.decode(need(form, "etoken"), StandardCharsets.UTF_8).split(",");
        Map<String, Mailbox> boxes = new TreeMap<>();
        for (int i = 0; i < mails.length && i < tokens.length; i++) {
            JSONObject task = section("tasks").optJSONObject(tokens[i]);
            if (task != null && task.getString("mail").equals(mails[i]) && task.getInt("state") == ANALYSE_SUCCESS) {
                Mailbox box = Mailbox.open(data, mails[i]);
                if (box != null) {
                    boxes.put(mails[i], box);
                }
            }
        }
        return boxes;
    }

    static JSONArray array(Object seed) {
        return seed instanceof JSONArray ? (JSONArray) seed : new JSONArray();
    }
}
