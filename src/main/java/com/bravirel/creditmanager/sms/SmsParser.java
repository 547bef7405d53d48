/*
 * Turns an SMS into a BillSms by finding the sending bank and matching that bank's templates.
 * load, run from the constructor, fills two lookup maps, sender phone to bank id and bracketed
 * bank code to bank id. It also compiles every stored template into a regex grouped by bank id.
 * parse then resolves the bank id, tries that bank's compiled patterns in stored order, and builds
 * a record from the first match or else a plain default record.
 */
package com.bravirel.creditmanager.sms;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.bravirel.commons.bill.BillSms;
import com.bravirel.commons.bill.PatternItem;
import com.bravirel.commons.bill.RangeItem;
import com.bravirel.commons.bill.SmsItem;
import com.bravirel.commons.bill.Template;
import com.bravirel.commons.database.SmsNumberDao;
import com.bravirel.commons.database.SmsTemplateDao;
import com.bravirel.commons.util.Logger;
import com.bravirel.commons.util.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;

public class SmsParser {
    private static Logger logger = Logger.getInstance(SmsParser.class);

    /**
     * Each fragment below has exactly one capturing group, the rest being non-capturing, so after
     * substitution the n-th recorded param is capturing group n as long as the template text adds
     * no groups of its own.
     */
    private static String numberRegex = "(-?\\.?[0-9]+(?:[,\\.]*[0-9]+)*)";
    private static String integerRegex = "([0-9]+)";
    private static String anyRegex = "(.*)";
    private static String currencyRegex = "((?:RMB|[\\(]副[\\)]|Euro|EURO|KRW|CNY|USD|HKD|￥|\\$|人民币|新西兰元|元|台币|美元|美金|欧元|韩圆|韩元|日元|港元|港币|泰元|铢|泰铢|泰国盾|瑞士法郎|新加坡元|英鎊|英国鎊|当地币|加拿大元|加元|澳大利亚元|澳元|卢布|日元|印度卢比)?)";
    private static String expenseRegex = "((?:支付宝快|财付通快|付|扣|消费|支出|汇款|网上交易|取现|偿还|现取|现支|转支|往来款|邮购|卡取|缴费|折取|收购|网上|短信费|扣费|扣年费|联通|转出|转账|转帐|跨取|跨行|代扣|提现|罚没|燃气|发生代缴|水费|电费|电信|烟草|(?:现金)?取款(?:交易)?){1})";
    private static String incomeRegex = "((?:入金|来账|现存|存现|转入|收入|薪金|存入工资|工资|卡存|转存|存款|现转|卡现|折存|入账){1})";
    private static String repaymentRegex = "((?:应还款){1})";
    /**
     * Matches a placeholder ${param,key} with either an ASCII or a full-width comma; key may be
     * empty, which compileTemplate rejects.
     */
    private static String placeholderRegex = "\\$\\{([a-zA-Z0-9]+)[,，]([a-zA-Z0-9]*)\\}";

    /**
     * Placeholder keys to regex fragments; keys are looked up lower-cased, so N and n select the
     * same fragment.
     */
    private final static Map patternByKey;

    static {
        patternByKey = new HashMap();
        patternByKey.put("n", numberRegex);
        patternByKey.put("nm", integerRegex);
        patternByKey.put("s", anyRegex);
        patternByKey.put("u", currencyRegex);
        patternByKey.put("xa", expenseRegex);
        patternByKey.put("ia", incomeRegex);
        patternByKey.put("za", repaymentRegex);
    }

    /**
     * Filled by load; a later entry with the same phone or code overwrites the earlier bank id.
     */
    private Map bankIdByPhone = new HashMap();
    private Map bankIdByCode = new HashMap();

    private SparseArray templatesByBank = new SparseArray();

    private Context context;

    /**
     * Rewrites each placeholder with its fragment and records the param names in order. Example:
     * 消费${amt,n}元 becomes 消费(-?\.?[0-9]+(?:[,\.]*[0-9]+)*)元 with param amt. A placeholder with an
     * unknown or empty key stays in the text as written and adds no param. An expression with no
     * placeholder at all leaves the buffer empty, and matchTemplate never tries an empty pattern.
     */
    private PatternItem compileTemplate(Template source) {

        String input = source.getExpression();

        Matcher matcher = Pattern.compile(placeholderRegex).matcher(input);

        StringBuffer buffer = new StringBuffer();
        PatternItem item = new PatternItem(source);

        if (matcher.find()) {

            do {
                String param = matcher.group(1);
                String key = matcher.group(2);

                if (!TextUtils.isEmpty(param) && !TextUtils.isEmpty(key)) {
                    String group = (String) patternByKey.get(key.toLowerCase(Locale.ENGLISH));
                    if (!TextUtils.isEmpty(group)) {
                        // quoteReplacement keeps the $ and backslashes in the fragments literal;
                        // without it appendReplacement would read $ as a group reference.
                        matcher.appendReplacement(buffer, Matcher.quoteReplacement(group));

                        item.addParam(param);
                    } else {
                        //将错误模板输出到日志，便于以后处理
                        logger.warn("model:<" + input + "> cannot fine replacement for <" + key + ">");
                    }
                } else {
                    logger.warn("model:<" + input + "> group is empty");
                }
            } while (matcher.find());

            matcher.appendTail(buffer);
        } else {
            //将错误模板输出到日志，便于以后处理
            logger.warn("model:<" + input + "> do not matches");
        }

        item.setPattern(buffer.toString());

        return item;
    }

    /**
     * Default record for a known bank with no matching template: type, card type and template id
     * are 0 and extras null.
     */
    private BillSms createRecord(SmsItem source, String sender, String content, int bankId) {
        BillSms record = new BillSms();

        record.setAddress(sender);
        record.setBankId(bankId);
        record.setBody(content);
        record.setCardType(0);
        record.setDate(source.getDate());
        record.setProcessed(source.isRead());
        record.setExtras(null);
        record.setTemplateId(0);
        record.setType(0);

        return record;
    }

    private BillSms createRecordFromMap(SmsItem source, Map extras, String sender, String content, PatternItem item) {
        BillSms record = new BillSms();

        record.setAddress(sender);
        record.setBankId(item.getBankId());
        record.setBody(content);
        record.setCardType(item.getCardType());
        record.setDate(source.getDate());
        record.setProcessed(source.isRead());

        //保存解析到的用户信息
        try {
            // On JSONException extras stay unset and the record is still returned.
            record.setExtras(ResponseParser.mapToJson(extras));
        } catch (JSONException e) {
            logger.error(e);
        }

        //注意：这里记录的是模板编号
        record.setTemplateId(item.getId());
        record.setType(item.getType());

        return record;
    }

    /**
     * The first template whose pattern is found anywhere in content wins, so list order decides
     * between overlapping templates; a null or empty list gives null.
     */
    private BillSms matchRecord(List patterns, SmsItem source, String sender, String content) {

        if (patterns != null && !patterns.isEmpty()) {

            for (Object pattern : patterns) {
                PatternItem item = (PatternItem) pattern;

                Map map = matchTemplate(item, content);
                if (map != null) {
                    return createRecordFromMap(source, map, sender, content, item);
                }
            }
        }

        return null;
    }

    public static SmsParser create(Context context) {

        return new SmsParser(context);
    }

    private SmsParser(Context context) {
        this.context = context.getApplicationContext();

        load();
    }

    /**
     * Returns the four Han characters inside the first [..] or 【..】 pair, so three or five
     * characters in brackets give null; null or empty input is returned as is.
     */
    private String extractBankCode(String body) {

        if (!TextUtils.isEmpty(body)) {

            Matcher matcher = Pattern.compile("[\\[【]([\\u4e00-\\u9fa5]{4})[\\]】]").matcher(body);
            body = matcher.find() ? matcher.group(1) : null;
        }

        return body;
    }

    private Map matchTemplate(PatternItem item, String content) {
        Map result = null;

        String expression = item.getPattern();
        if (!TextUtils.isEmpty(expression)) {
            try {

                // Patterns are compiled on every call, so a template that compileTemplate left
                // unusable only shows up as a logged exception and a null result.
                Matcher matcher = Pattern.compile(expression).matcher(content);
                if (matcher.find()) {
                    result = item.extractParams(matcher);
                }
            } catch (Exception e) {
                logger.error(e);
            }
        }

        return result;
    }

    private static String trimText(String value) {

        return !TextUtils.isEmpty(value) ? value.trim() : value;
    }

    /**
     * With retry true an unknown bank yields null, so this entry point never scans other banks'
     * templates.
     */
    public BillSms parse(SmsItem source) {

        return parseWithFallback(source, true);
    }

    // falls back to a default record when the bank is known but no template of it matches
    public BillSms parseWithFallback(SmsItem source, boolean retry) {

        BillSms result = null;

        if (source != null) {
            // Trimming happens before the empty check, so a whitespace-only body counts as empty
            // and yields null.
            String content = trimText(source.getBody());
            String sender = source.getAddress();

            if (TextUtils.isEmpty(content)) {
                logger.warn("content is empty!");
            } else {

                int bankId = 0;
                // search bank by phone at first, then bank code/abbr
                if (!TextUtils.isEmpty(sender)) {
                    //strip the +86 country prefix of the sender
                    if (sender.startsWith("+86"))
                        sender = sender.substring(3);

                    if (bankIdByPhone.containsKey(sender)) {
                        bankId = (Integer) bankIdByPhone.get(sender);
                    }
                }

                // if cannot find bankId via sender, try look from body
                if (bankId == 0) {
                    // Tried only when the sender gave no bank id, which includes an empty or
                    // unknown sender.
                    String code = extractBankCode(content);
                    if (!TextUtils.isEmpty(code) && bankIdByCode.containsKey(code)) {
                        bankId = (Integer) bankIdByCode.get(code);
                    }
                }

                // if bankId other than 0, try match templates of this bank
                if (bankId != 0) {
                    // A bank known from the number tables but without templates gives a null list,
                    // and still gets the default record.
                    List patterns = (List) templatesByBank.get(bankId);

                    result = matchRecord(patterns, source, sender, content);

                    // we bet do not find any bill in this bank templates
                    // so, fallback to build a default bill record
                    if (result == null) {
                        result = createRecord(source, sender, content, bankId);
                    }
                } else {
                    // no bank found: when retry is false, try all of templates
                    if (retry)
                        result = null;
                    else {
                        // Banks are tried in SparseArray key order, ascending bank id, and the
                        // loop stops at the first match; no match leaves result null.
                        for (int i = 0; i < templatesByBank.size(); i++) {

                            List patterns = (List) templatesByBank.valueAt(i);
                            result = matchRecord(patterns, source, sender, content);
                            if (result != null)
                                break;
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * An empty or null template list throws RuntimeException, which also makes the constructor and
     * create throw. Templates are appended to their bank's list in the order SmsTemplateDao
     * returns them, and matchRecord tries them in that order.
     */
    public void load() {

        SmsNumberDao ndao = new SmsNumberDao(this.context);
        SmsTemplateDao tdao = new SmsTemplateDao(this.context);

        List variables = ndao.getAll();
        if (variables != null) {
            for (Object variable : variables) {
                RangeItem range = (RangeItem) variable;

                bankIdByPhone.put(range.getPhone(), range.getBankId());
                bankIdByCode.put(range.getBankCode(), range.getBankId());
            }
        }

        List templates = tdao.getAll();
        if (templates == null || templates.isEmpty())
            throw new RuntimeException("cannot load templates!");

        for (Object template : templates) {
            Template bean = (Template) template;

            List items = (List) templatesByBank.get(bean.getBankId());
            if (items == null) {
                items = new ArrayList();
                templatesByBank.put(bean.getBankId(), items);
            }

            //需要将应用程序中的变量通过正则表达式插入到模板中
            PatternItem item = compileTemplate(bean);
            items.add(item);
        }

        ndao.close();
        tdao.close();
    }

    @Override protected void finalize() throws Throwable {
        logger.debug("sms parser recycled by gc~");

        super.finalize();
    }
}
