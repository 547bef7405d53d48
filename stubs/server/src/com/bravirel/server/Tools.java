/*
 * Part of the backend replacement (Server): the replies that do not read mailboxes, computed from
 * the request and the seed files of the data folder (templates.json, articles.json,
 * questions.json, loans.json, cities.json), the PNG images and loan pages the replies point at.
 */
package com.bravirel.server;

import org.jasypt.encryption.pbe.StandardPBEStringEncryptor;
import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.imageio.ImageIO;

final class Tools {
    /** The app's fixed key seed (CryptoUtils.secretSeed). */
    static final String TEMPLATE_SEED = "app@mail.example";
    private static final String[] TIERS = {"勤俭持家", "精打细算", "理性消费", "消费达人", "剁手一族"};

    private final Server server;

    Tools(Server server) {
        this.server = server;
    }

    /** A seed file of the data folder; an absent one reads as empty. */
    private Object seed(String name) throws Exception {
        File file = new File(server.data, name);
        String text = file.isFile() ? Server.read(file).trim() : "{}";
        return text.startsWith("{") ? new JSONObject(text) : new JSONArray(text);
    }

    JSONObject api(String action, Map<String, String> form, String base) throws Exception {
        String uuid = Server.need(form, "uuid");
        switch (action) {
            case "save_card": {
                JSONObject cards = server.section("cards");
                if (!cards.has(uuid)) {
                    cards.put(uuid, new JSONObject());
                }
                JSONObject card = new JSONObject();
                for (String key : new String[]{"bank_id", "card_no", "card_id", "credit_limit", "payment_cur_date", "payment_due_date"}) {
                    card.put(key, form.get(key));
                }
                cards.getJSONObject(uuid).put(Server.need(form, "card_id"), card);
                return Server.ok(null);
            }
            case "save_bill": {
                JSONObject bills = server.section("bills");
                if (!bills.has(uuid)) {
                    bills.put(uuid, new JSONObject());
                }
                JSONObject bill = new JSONObject();
                for (String key : new String[]{"bank_id", "card_id", "card_no", "payment_cur_date", "balance"}) {
                    bill.put(key, form.get(key));
                }
                bills.getJSONObject(uuid).put(Server.need(form, "card_id") + "|" + form.get("payment_cur_date"), bill);
                return Server.ok(null);
            }
            case "pkinfo":
                return pk(form, base);
            case "article":
                return article(form.get("date"));
            case "zan_article": {
                String id = Server.need(form, "article_id");
                if (find(id) == null) {
                    throw Server.error(1004, "文章不存在");
                }
                JSONObject likes = server.section("likes");
                String key = id + "|" + ("1".equals(form.get("zan_type")) ? "like" : "dislike");
                likes.put(key, likes.optInt(key) + 1);
                return Server.ok(null);
            }
            case "feedback": {
                String content = form.get("content");
                if (content == null || content.trim().isEmpty()) {
                    throw Server.error(1005, "反馈内容不能为空");
                }
                server.section("feedback").put(Integer.toString(server.section("feedback").length() + 1),
                        new JSONObject().put("content", content).put("mail", form.get("mail"))
                                .put("uuid", uuid).put("time", System.currentTimeMillis() / 1000));
                return Server.ok(null);
            }
            case "smstemplate":
                return templates(form);
            default:
                throw new Server.Failure(404, 404, "no such action: " + action);
        }
    }

    /** Templates and numbers newer than the client's versions; an empty array is left out. */
    private JSONObject templates(Map<String, String> form) throws Exception {
        JSONObject seed = (JSONObject) seed("templates.json");
        JSONObject info = new JSONObject();
        String[][] parts = {{"templates", "template_version"}, {"numbers", "number_version"}};
        for (String[] part : parts) {
            int known = Integer.parseInt(Server.need(form, part[1]));
            JSONArray all = Server.array(seed.opt(part[0]));
            JSONArray newer = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                JSONObject row = all.getJSONObject(i);
                if (row.getInt("version") > known) {
                    newer.put(row.has("expression") ? new JSONObject(row.toString())
                            .put("expression", templateForm(row.getString("expression"))) : row);
                }
            }
            if (newer.length() > 0) {
                info.put(part[0], newer);
            }
        }
        return Server.ok(info);
    }

    /**
     * An expression in the form the app stores and reads its templates (SmsTemplateDao:
     * CryptoUtils' fixed-key encryptor), as the shipped ones are.
     */
    private static String templateForm(String expression) {
        StandardPBEStringEncryptor encryptor = new StandardPBEStringEncryptor();
        encryptor.setPassword(TEMPLATE_SEED);
        encryptor.setKeyObtentionIterations(2);
        return encryptor.encrypt(expression);
    }

    /** The month's spending of the mailboxes on a scale where 10000 yuan or more scores 100. */
    private JSONObject pk(Map<String, String> form, String base) throws Exception {
        String month = Server.need(form, "date");
        long yuan = Mailbox.spending(server.mailboxes(form), month) / 100;
        int score = (int) Math.min(100, yuan / 100);
        int tier = Math.min(TIERS.length - 1, score / 20);
        return Server.ok(new JSONObject().put("pk_rank", score).put("portrait_url", base + "/img/pk/" + tier + ".png")
                .put("desc", month.substring(0, 4) + "年" + Integer.parseInt(month.substring(4)) + "月消费" + yuan
                        + "元，" + TIERS[tier]));
    }

    private JSONObject find(String id) throws Exception {
        JSONArray articles = Server.array(seed("articles.json"));
        for (int i = 0; i < articles.length(); i++) {
            if (articles.getJSONObject(i).get("id").toString().equals(id)) {
                return articles.getJSONObject(i);
            }
        }
        return null;
    }

    /** The newest article published at or before date (seconds), or the newest of all. */
    private JSONObject article(String date) throws Exception {
        JSONArray articles = Server.array(seed("articles.json"));
        long limit = date == null ? Long.MAX_VALUE : Long.parseLong(date);
        JSONObject best = null;
        long bestTime = -1, previous = 0;
        for (int i = 0; i < articles.length(); i++) {
            long time = Mailbox.seconds(articles.getJSONObject(i).getString("pubdate"));
            if (time <= limit && time > bestTime) {
                best = articles.getJSONObject(i);
                bestTime = time;
            }
        }
        if (best == null) {
            return Server.ok(null);
        }
        for (int i = 0; i < articles.length(); i++) {
            long time = Mailbox.seconds(articles.getJSONObject(i).getString("pubdate"));
            if (time < bestTime && time > previous) {
                previous = time;
            }
        }
        JSONObject likes = server.section("likes");
        return Server.ok(new JSONObject().put("id", best.getInt("id")).put("title", best.getString("title"))
                .put("body", best.getString("body")).put("writer", best.getString("writer"))
                .put("pubdate", bestTime).put("pre_time", previous)
                .put("zan_num", best.optInt("zan_num") + likes.optInt(best.getInt("id") + "|like")));
    }

    /** /api/<name>.html: the questionnaire, its score, the loan offers and the city of an address. */
    Server.Reply questionnaire(String name, Map<String, String> form, String base, String client) throws Exception {
        JSONArray questions = Server.array(seed("questions.json"));
        switch (name) {
            case "sjproblem": {
                JSONArray list = new JSONArray();
                for (int i = 0; i < questions.length(); i++) {
                    JSONObject q = questions.getJSONObject(i);
                    JSONArray options = new JSONArray();
                    for (int j = 0; j < q.getJSONArray("data").length(); j++) {
                        JSONObject o = q.getJSONArray("data").getJSONObject(j);
                        options.put(new JSONObject().put("desc", o.getString("desc")).put("value", o.getString("value")));
                    }
                    list.put(new JSONObject().put("key", q.getString("key")).put("title", q.getString("title")).put("data", options));
                }
                return Server.Reply.json(200, list);
            }
            case "sjvalue":
                return Server.Reply.text(Integer.toString(worth(questions, form)));
            case "sjsearch":
                return Server.Reply.json(200, new JSONObject().put("data", offers(form, base, score(questions, form))));
            case "iplocation":
                return Server.Reply.json(200, new JSONObject().put("data", new JSONObject().put("name", city(client))));
            default:
                throw new Server.Failure(404, 404, "no such page: " + name);
        }
    }

    /** The worth in yuan: the weights of the chosen answers are in 10000 yuan. */
    private static int worth(JSONArray questions, Map<String, String> form) throws Exception {
        return weights(questions, form)[0] * 10000;
    }

    /** The weights of the chosen answers against the highest weights, as 0..100. */
    private static int score(JSONArray questions, Map<String, String> form) throws Exception {
        int[] weights = weights(questions, form);
        return weights[1] == 0 ? 0 : weights[0] * 100 / weights[1];
    }

    /** The sum of the chosen answers' weights and the sum of the highest weights. */
    private static int[] weights(JSONArray questions, Map<String, String> form) throws Exception {
        int sum = 0, max = 0;
        for (int i = 0; i < questions.length(); i++) {
            JSONObject q = questions.getJSONObject(i);
            int best = 0;
            for (int j = 0; j < q.getJSONArray("data").length(); j++) {
                JSONObject o = q.getJSONArray("data").getJSONObject(j);
                best = Math.max(best, o.getInt("weight"));
                if (o.getString("value").equals(form.get(q.getString("key")))) {
                    sum += o.getInt("weight");
                }
            }
            max += best;
        }
        return new int[]{sum, max};
    }

    /** The city's products the score reaches; quota from loan_limit (10000 yuan) and the score. */
    private JSONArray offers(Map<String, String> form, String base, int score) throws Exception {
        String city = form.containsKey("city_name") ? form.get("city_name") : city(null);
        int term = Integer.parseInt(form.getOrDefault("loan_term", "12"));
        double limit = Double.parseDouble(form.getOrDefault("loan_limit", "5")) * 10000;
        JSONArray loans = Server.array(seed("loans.json")), offers = new JSONArray();
        for (int i = 0; i < loans.length(); i++) {
            JSONObject loan = loans.getJSONObject(i);
            if (loan.getString("city").equals(city) && loan.getInt("min_score") <= score) {
                double quota = Math.round(limit * (50 + score) / 150);
                double total = interest(quota, loan, term);
                offers.put(new JSONObject().put("org_name", loan.getString("org_name"))
                        .put("product_name", loan.getString("product_name")).put("product_url", base + loan.getString("product_url"))
                        .put("icon_url", base + "/img/icon/" + i + ".png").put("real_loan_quota", quota)
                        .put("total_expense", total).put("month_expense", String.format("%.2f", (quota + total) / term)));
            }
        }
        return offers;
    }

    /** The interest on amount (yuan) over term months at the loan's monthly rate, in whole fen. */
    private static double interest(double amount, JSONObject loan, int term) throws Exception {
        return Math.round(amount * loan.getDouble("rate") * term * 100) / 100.0;
    }

    /**
     * /loan/<n>: the page of the product whose product_url it is: its lender, name, monthly rate and,
     * per term, the cost of 10000 yuan at that rate (as the offers reckon it).
     */
    Server.Reply loan(String path) throws Exception {
        JSONArray loans = Server.array(seed("loans.json"));
        for (int i = 0; i < loans.length(); i++) {
            JSONObject loan = loans.getJSONObject(i);
            if (loan.getString("product_url").equals(path)) {
                StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>")
                        .append(loan.getString("product_name")).append("</title></head><body><h1>")
                        .append(loan.getString("org_name")).append(' ').append(loan.getString("product_name"))
                        .append("</h1><p>").append(loan.getString("city")).append(" 月利率 ")
                        .append(String.format("%.2f%%", loan.getDouble("rate") * 100)).append("</p><table><tr><th>期限</th><th>每月还款</th><th>总利息</th></tr>");
                for (int term : new int[]{6, 12, 24}) {
                    double total = interest(10000, loan, term);
                    page.append(String.format("<tr><td>%d个月</td><td>%.2f</td><td>%.2f</td></tr>", term, (10000 + total) / term, total));
                }
                return new Server.Reply(200, page.append("</table><p>借款10000元计</p></body></html>").toString()
                        .getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
            }
        }
        throw new Server.Failure(404, 404, "no such loan: " + path);
    }

    /** The city of the first prefix of cities.json the address starts with, else its default. */
    private String city(String address) throws Exception {
        JSONObject cities = (JSONObject) seed("cities.json");
        JSONObject prefixes = cities.optJSONObject("prefixes");
        for (java.util.Iterator<String> keys = prefixes == null ? null : prefixes.keys(); address != null && keys != null && keys.hasNext(); ) {
            String prefix = keys.next();
            if (address.startsWith(prefix)) {
                return prefixes.getString(prefix);
            }
        }
        return cities.optString("default", "北京");
    }

    /** /stat/v1/<event>: the uploaded batch (form param data) is kept. */
    JSONObject stat(String event, Map<String, String> form) throws Exception {
        JSONObject batch = new JSONObject(Server.need(form, "data"));
        JSONObject stats = server.section("stats");
        stats.put(Integer.toString(stats.length() + 1), new JSONObject().put("event", event).put("data", batch));
        return new JSONObject().put("errno", 0);
    }

    /**
     * /img/vcode/<etoken>.png the task's picture code, /img/pk/<tier>.png a portrait in the
     * tier's colour, /img/icon/<n>.png a product icon. Digits are drawn as seven segments, so no
     * font is needed.
     */
    byte[] image(String path) throws Exception {
        String[] parts = path.split("/");
        BufferedImage image = new BufferedImage(120, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 120, 48);
        if (parts[0].equals("vcode")) {
            JSONObject task = server.section("tasks").optJSONObject(parts[1]);
            Mailbox box = task == null ? null : Mailbox.open(server.data, task.getString("mail"));
            if (box == null || box.verifyCode == null) {
                throw new Server.Failure(404, 404, "no picture code for " + parts[1]);
            }
            g.setColor(new Color(0x3050A0));
            for (int i = 0; i < box.verifyCode.length(); i++) {
                digit(g, box.verifyCode.charAt(i) - '0', 8 + i * 28, 8);
            }
        } else {
            int n = Integer.parseInt(parts[1]);
            g.setColor(Color.getHSBColor(n / 5f, 0.7f, 0.9f));
            g.fillOval(36, 0, 48, 48);
            g.setColor(Color.WHITE);
            digit(g, n % 10, 52, 8);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Segments a..g of each digit, as bits 6..0. */
    private static final int[] SEGMENTS = {0x7E, 0x30, 0x6D, 0x79, 0x33, 0x5B, 0x5F, 0x70, 0x7F, 0x7B};

    private static void digit(Graphics2D g, int d, int x, int y) {
        int s = SEGMENTS[d];
        int[][] bars = {{x + 2, y, 14, 3}, {x + 16, y + 2, 3, 14}, {x + 16, y + 18, 3, 14}, {x + 2, y + 30, 14, 3},
                {x, y + 18, 3, 14}, {x, y + 2, 3, 14}, {x + 2, y + 15, 14, 3}};
        for (int i = 0; i < 7; i++) {
            if ((s & (0x40 >> i)) != 0) {
                g.fillRect(bars[i][0], bars[i][1], bars[i][2], bars[i][3]);
            }
        }
    }
}
