/*
 * Part of the backend replacement (Server): a mailbox is the folder <data>/mail/<address>/, whose
 * account.txt holds the passwords and whose other *.txt files are card statement mails, in the
 * text format the README documents. The mail servers themselves are not rebuilt.
 */
package com.bravirel.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Mailbox {
    final String address;
    final File folder;
    final String password;
    /** The "independent password" some mailboxes ask for, or null. */
    final String independentPassword;
    /** The picture code the mailbox asks for before it can be read, or null. */
    final String verifyCode;

    private Mailbox(String address, File folder, Map<String, String> account) {
        this.address = address;
        this.folder = folder;
        this.password = account.getOrDefault("password", "");
        this.independentPassword = account.get("dulipasswd");
        this.verifyCode = account.get("verify");
    }

    /** null when there is no such mailbox. */
    static Mailbox open(File data, String address) throws Exception {
        File folder = new File(new File(data, "mail"), address);
        File account = new File(folder, "account.txt");
        if (address.contains("/") || !account.isFile()) {
            return null;
        }
        return new Mailbox(address, folder, fields(account));
    }

    /** The "key: value" lines of a file. */
    private static Map<String, String> fields(File file) throws Exception {
        Map<String, String> fields = new HashMap<>();
        for (String line : lines(file)) {
            int colon = line.indexOf(':');
            if (colon > 0 && !line.matches("^\\d{4}-\\d{2}-\\d{2}\\s.*")) {
                fields.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
            }
        }
        return fields;
    }

    private static List<String> lines(File file) {
        try {
            return Arrays.asList(Server.read(file).split("\r?\n"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static long seconds(String date) {
        return LocalDate.parse(date).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
    }

    static int cents(String yuan) {
        return new BigDecimal(yuan).movePointRight(2).intValueExact();
    }

    /** One statement file, as trans_detail sends it, with the card fields kept beside it. */
    static final class Statement {
        final Map<String, String> head;
        final JSONArray transactions = new JSONArray();
        /** yyyyMM of each transaction. */
        final List<String> months = new ArrayList<>();
        int doubts;

        Statement(File file) throws Exception {
            head = fields(file);
            for (String line : lines(file)) {
                if (line.matches("^\\d{4}-\\d{2}-\\d{2}\\s.*")) {
                    // date amount type doubt description
                    String[] cols = line.trim().split("\\s+", 5);
                    boolean doubt = cols[3].equals("yes");
                    doubts += doubt ? 1 : 0;
                    months.add(cols[0].substring(0, 7).replace("-", ""));
                    transactions.put(new JSONObject().put("trans_date", seconds(cols[0]))
                            .put("rmb_amount", cents(cols[1])).put("type", Integer.parseInt(cols[2]))
                            .put("is_doubt", doubt).put("description", cols.length > 4 ? cols[4] : ""));
                }
            }
        }

        String card() {
            return head.get("bank_id") + "|" + head.get("card_no");
        }

        long end() {
            return seconds(head.get("statement_end"));
        }
    }

    /** The statements, oldest first. */
    List<Statement> statements() throws Exception {
        List<Statement> list = new ArrayList<>();
        File[] files = folder.listFiles((dir, name) -> name.endsWith(".txt") && !name.equals("account.txt"));
        for (File file : files == null ? new File[0] : files) {
            list.add(new Statement(file));
        }
        list.sort((a, b) -> Long.compare(a.end(), b.end()));
        return list;
    }

    String cardMd5(Statement statement) {
        return Server.md5(address + "|" + statement.card());
    }

    /** card_list: each card of the mailboxes as its latest statement shows it. */
    static JSONArray cards(Map<String, Mailbox> boxes) throws Exception {
        JSONArray cards = new JSONArray();
        for (Mailbox box : boxes.values()) {
            Map<String, Statement> latest = new LinkedHashMap<>();
            for (Statement statement : box.statements()) {
                latest.put(statement.card(), statement);
            }
            for (Statement s : latest.values()) {
                Map<String, String> h = s.head;
                cards.put(new JSONObject().put("card_id_md5", box.cardMd5(s))
                        .put("bank_id", Integer.parseInt(h.get("bank_id"))).put("bank_name", h.get("bank_name"))
                        .put("card_no", h.get("card_no")).put("name", h.get("name"))
                        .put("statement_start_date", seconds(h.get("statement_start")))
                        .put("statement_end_date", s.end()).put("payment_cur_date", s.end())
                        .put("payment_due_date", seconds(h.get("payment_due")))
                        .put("new_balance", cents(h.get("new_balance"))).put("min_payment", cents(h.get("min_payment")))
                        .put("credit_limit", cents(h.get("credit_limit")))
                        .put("total_points", Integer.parseInt(h.getOrDefault("total_points", "0")))
                        .put("doubt_count", s.doubts).put("has_youhui", "yes".equals(h.get("has_youhui")))
                        .put("mail", box.address));
            }
        }
        return cards;
    }

    /** trans_detail: the card's statements whose end date (seconds) is not in endDates. */
    static JSONArray statements(Server server, Map<String, Mailbox> boxes, String md5, String endDates) throws Exception {
        List<String> known = Arrays.asList(endDates == null ? new String[0] : endDates.split(","));
        JSONArray list = new JSONArray();
        for (Mailbox box : boxes.values()) {
            for (Statement s : box.statements()) {
                if (box.cardMd5(s).equals(md5) && !known.contains(Long.toString(s.end()))) {
                    list.put(new JSONObject().put("id", server.idFor(md5 + "|" + s.end()))
                            .put("statement_start_date", seconds(s.head.get("statement_start")))
                            .put("statement_end_date", s.end()).put("new_balance", cents(s.head.get("new_balance")))
                            .put("doubt_count", s.doubts).put("trans_detail", s.transactions));
                }
            }
        }
        return list;
    }

    /** pkinfo: the spending (positive amounts, in cents) of the month yyyyMM. */
    static long spending(Map<String, Mailbox> boxes, String month) throws Exception {
        long sum = 0;
        for (Mailbox box : boxes.values()) {
            for (Statement s : box.statements()) {
                for (int i = 0; i < s.transactions.length(); i++) {
                    int amount = s.transactions.getJSONObject(i).getInt("rmb_amount");
                    if (amount > 0 && s.months.get(i).equals(month)) {
                        sum += amount;
                    }
                }
            }
        }
        return sum;
    }
}
