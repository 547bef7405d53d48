/*
 * Turns server JSON strings into model objects: bills, statements, cards, SMS and phone groups,
 * templates, articles, fee tables and option lists. Most parsers build a JSONObject from a string
 * and read fields through private helpers that fall back to 0, false or null, so absent keys do
 * not throw. Direct getString, getJSONArray, getJSONObject and getInt calls do throw JSONException
 * on missing or mistyped keys. List parsers hand each element as a string to a single-item parser,
 * which parses it again. checkError turns a nonzero errno into an ErrorCodeException.
 */
package com.bravirel.commons.util;

import android.text.TextUtils;
import android.util.SparseArray;

import com.bravirel.commons.bill.AmortizationFeeList;
import com.bravirel.commons.bill.BannerItem;
import com.bravirel.commons.bill.Bill;
import com.bravirel.commons.bill.BillSummary;
import com.bravirel.commons.bill.CreditCard;
import com.bravirel.commons.bill.ExpandableGroup;
import com.bravirel.commons.bill.ExtendedItem;
import com.bravirel.commons.bill.GroupItem;
import com.bravirel.commons.bill.GroupNode;
import com.bravirel.commons.bill.ImageItem;
import com.bravirel.commons.bill.ItemGroup;
import com.bravirel.commons.bill.KeyValue;
import com.bravirel.commons.bill.ListPair;
import com.bravirel.commons.bill.OptionGroup;
import com.bravirel.commons.bill.PromotionInfo;
import com.bravirel.commons.bill.RangeItem;
import com.bravirel.commons.bill.SimpleItem;
import com.bravirel.commons.bill.SmsRule;
import com.bravirel.commons.bill.Template;
import com.bravirel.commons.constants.ConsumptionCategory;
import com.bravirel.commons.exception.ErrorCodeException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser {
	private static Logger logger = Logger.getInstance(ResponseParser.class);
	
	private ResponseParser() {
		
	}
	
	/**
	 * Sorts responses by their top-level key into tel groups and sms groups; anything else is
	 * logged and dropped. Each response string is parsed here
	 * to test its keys and again by the group parser. Input order is kept within each list.
	 */
	public static ItemGroup parseMessages(int bankId, List responses) throws JSONException {
		ItemGroup group = new ItemGroup();
		group.setBankId(bankId);
		List left = new ArrayList();
		List right = new ArrayList();
		String response = null;
		for (Iterator iterator = responses.iterator(); iterator.hasNext(); ) {
			response = (String) iterator.next();
			// Text that is not valid JSON throws here and aborts the whole batch, so no partial
			// group is returned.
			JSONObject object = new JSONObject(response);
			// "tel" is tested first, so an object carrying both keys goes only to the tel groups.
			if (object.has("tel")) {
				left.add(parseTelGroup(response));
			} else if (object.has("sms")) {
				right.add(parseSmsGroup(response));
			} else {
				logger.error("json has neither tel nor sms tag :" + response);
			}
		}
		group.setSmsGroups(right);
		group.setTelGroups(left);
		return group;
	}
	
	/**
	 * Amount and category are read as ints, so a fractional rmb_amount such as 12.9 becomes 12.
	 * sequence becomes the bill's list id, which parseStatement fills with the statement id.
	 */
	public static Bill parseTransaction(String serverCardId, int bankId, String number, int sequence, String value) throws JSONException {
		Bill bill = new Bill();
		JSONObject object = new JSONObject(value);
		bill.setAmount(getInt(object, "rmb_amount"));
		bill.setBillListId(sequence);
		bill.setCardId(serverCardId);
		bill.setDate(getTimestamp(object, "trans_date"));
		bill.setDescription(getString2(object, "description"));
		bill.setDoubt(getBoolean(object, "is_doubt"));
		bill.setType(ConsumptionCategory.fromId(getInt(object, "type")));
		bill.setNumber(number);
		bill.setBankId(bankId);
		return bill;
	}

	/**
	 * Strict: a missing info object or token throws JSONException.
	 */
	public static SmsRule parseToken(String sender, String text) throws JSONException {
		JSONObject object = new JSONObject(text);
		object = object.getJSONObject("info");
		SmsRule rule = new SmsRule();
		rule.setSender(sender);
		rule.setPattern(object.getString("token"));
		return rule;
	}

	/**
	 * A null or empty map gives "{}"; otherwise each key is cast to String, so a non-String key
	 * throws ClassCastException.
	 */
	public static String mapToJson(Map options) throws JSONException {
		JSONObject object = new JSONObject();
		if (options != null && !options.isEmpty()) {
			for (Iterator iterator = options.entrySet().iterator(); iterator.hasNext(); ) {
				Map.Entry entry = (Map.Entry) iterator.next();
				object.put((String) entry.getKey(), entry.getValue());
			}
			return object.toString();
		} else {
			return object.toString();
		}
	}

	/**
	 * "data" must hold an array or JSONException is thrown; each element is turned back into text
	 * and parsed again by parseCreditProduct.
	 */
	public static List parseDataList(String response) throws JSONException {
		JSONArray array = new JSONObject(response).getJSONArray("data");
		List list = new ArrayList();
		for (int i = 0; i < array.length(); i++) {
			list.add(parseCreditProduct(array.getString(i)));
		}
		return list;
	}

	/**
	 * A missing or non-array info yields an empty list, whereas parseCards returns null in that
	 * case.
	 */
	public static List parseTransactions(String serverCardId, int bankId, String number, String text) throws JSONException {
		List list = new ArrayList();
		JSONArray array = new JSONObject(text).optJSONArray("info");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				list.add(parseStatement(serverCardId, bankId, number, array.getString(i)));
			}
		}
		return list;
	}

	/**
	 * Like getInt and getDouble, gives the type's zero when the key is absent or its value can't
	 * be converted, e.g. {"is_doubt":"yes"} gives false.
	 */
	private static boolean getBoolean(JSONObject object, String name) {
		return object.has(name) ? object.optBoolean(name, false) : false;
	}

	private static double getDouble(JSONObject object, String name) {
		return object.has(name) ? object.optDouble(name, 0) : 0;
	}

	/**
	 * Money fields are read as doubles and narrowed to float; month_expense stays text.
	 */
	public static BannerItem parseCreditProduct(String response) throws JSONException {
		JSONObject object = new JSONObject(response);
		BannerItem item = new BannerItem();
		item.setIconUrl(getString2(object, "icon_url"));
		item.setOrgName(getString2(object, "org_name"));
		item.setTotalExpense((float) getDouble(object, "total_expense"));
		item.setLoanQuota((float) getDouble(object, "real_loan_quota"));
		item.setMonthlyExpense(getString2(object, "month_expense"));
		item.setProductName(getString2(object, "product_name"));
		item.setProductUrl(getString2(object, "product_url"));
		return item;
	}

	/**
	 * tel becomes the item's code; the isp value, stored as extra, is the key parseSmsGroup files
	 * children under.
	 */
	public static ExtendedItem parseSmsRecord(String tel, String text) throws JSONException {
		ExtendedItem item = new ExtendedItem();
		JSONObject object = new JSONObject(text);
		item.setExtra(getString2(object, "isp"));
		item.setNote(getString2(object, "to"));
		item.setDetail(getString2(object, "method"));
		item.setCode(tel);
		item.setTitle(getString2(object, "des"));
		return item;
	}

	/**
	 * The statement "id" is passed to every transaction as its list id, so it must be set before
	 * the loop. A missing "trans_detail" leaves bills unset
	 * rather than empty.
	 */
	public static BillSummary parseStatement(String serverCardId, int bankId, String number, String value) throws JSONException {
		BillSummary summary = new BillSummary();
		JSONObject object = new JSONObject(value);
		summary.setBankId(bankId);
		summary.setCardId(serverCardId);
		summary.setDoubtCount(getInt(object, "doubt_count"));
		summary.setAmountDue(getInt(object, "new_balance"));
		summary.setStatementEnd(getTimestamp(object, "statement_end_date"));
		summary.setStatementStart(getTimestamp(object, "statement_start_date"));
		summary.setId(getInt(object, "id"));
		JSONArray array = object.optJSONArray("trans_detail");
		if (array != null) {
			List bills = new ArrayList();
			for (int i = 0; i < array.length(); i++) {
				bills.add(parseTransaction(serverCardId, bankId, number, summary.getId(), array.getString(i)));
			}
			summary.setBills(bills);
		}
		return summary;
	}

	/**
	 * optInt truncates fractions and parses numeric strings, e.g. 12.9 and "12" both give 12;
	 * non-numeric text gives 0.
	 */
	private static int getInt(JSONObject object, String name) {
		return object.has(name) ? object.optInt(name, 0) : 0;
	}

	/**
	 * Strict: throws JSONException unless data.name is present.
	 */
	public static String parseName(String response) throws JSONException {
		JSONObject object = new JSONObject(response);
		object = object.getJSONObject("data");
		return object.getString("name");
	}

	// Scales the value by 1000 (seconds to milliseconds)
	private static long getTimestamp(JSONObject object, String name) {
		// Example: 1500000000 becomes 1500000000000, well inside long range.
		return object.has(name) ? object.optLong(name, 0) * 1000 : 0;
	}

	/**
	 * Expects a bare JSON array at top level, unlike the parsers that unwrap an object first.
	 */
	public static List parseEntryList(String response) throws JSONException {
		JSONArray array = new JSONArray(response);
		List list = new ArrayList();
		for (int i = 0; i < array.length(); i++) {
			list.add(parseGroup(array.getString(i)));
		}
		return list;
	}

	/**
	 * key, title, data and each entry's desc and value are all required, and a missing one throws
	 * and drops the group; desc becomes the option's key and value its value.
	 */
	public static OptionGroup parseGroup(String response) throws JSONException {
		JSONObject object = new JSONObject(response);
		OptionGroup lis = new OptionGroup();
		lis.setKey(object.getString("key"));
		lis.setText(object.getString("title"));
		JSONArray array = object.getJSONArray("data");
		List options = new ArrayList();
		for (int i = 0; i < array.length(); i++) {
			JSONObject tmp = array.getJSONObject(i);
			KeyValue item = new KeyValue();
			item.setKey(tmp.getString("desc"));
			item.setValue(tmp.getString("value"));
			options.add(item);
		}
		lis.setOptions(options);
		return lis;
	}

	/**
	 * Gives null both for an absent key and an explicit JSON null; other values are coerced to
	 * text, e.g. 5 gives "5".
	 */
	private static String getString2(JSONObject object, String name) {
		return (object.has(name) && !object.isNull(name)) ? object.optString(name, "") : null;
	}

	/**
	 * Returns null when info is absent or not an object; the inner fields fall back to defaults,
	 * and pubdate and pre_time are scaled to milliseconds.
	 */
	public static PromotionInfo parseArticle(String response) throws JSONException {
		JSONObject object = new JSONObject(response);
		object = object.optJSONObject("info");
		if (object != null) {
			PromotionInfo info = new PromotionInfo();
			info.setId(getInt(object, "id"));
			info.setAuthor(getString2(object, "writer"));
			info.setBody(getString2(object, "body"));
			info.setDate(getTimestamp(object, "pubdate"));
			info.setLikeCount(getInt(object, "zan_num"));
			info.setPreviousDate(getTimestamp(object, "pre_time"));
			info.setTitle(getString2(object, "title"));
			return info;
		} else {
			return null;
		}
	}

	/**
	 * Null when info is absent; otherwise first holds templates and second holds number ranges,
	 * and each side stays unset when its array is missing.
	 */
	public static ListPair parseTemplates(String response) throws JSONException {
		JSONObject object = new JSONObject(response);
		object = object.optJSONObject("info");
		if (object != null) {
			ListPair pair = new ListPair();
			JSONArray array = object.optJSONArray("templates");
			if (array != null) {
				List templates = new ArrayList();
				for (int i = 0; i < array.length(); i++) {
					templates.add(parseTemplate(array.getString(i)));
				}
				pair.setFirst(templates);
			}
			JSONArray numbers = object.optJSONArray("numbers");
			if (numbers != null) {
				List items = new ArrayList();
				for (int i = 0; i < numbers.length(); i++) {
					items.add(parseNumber(numbers.getString(i)));
				}
				pair.setSecond(items);
			}
			return pair;
		} else {
			return null;
		}
	}

	/**
	 * The "number" field becomes the phone and "name" becomes the bank code.
	 */
	public static RangeItem parseNumber(String response) throws JSONException {
		JSONObject object = new JSONObject(response);
		RangeItem item = new RangeItem();
		item.setId(getInt(object, "id"));
		item.setBankId(getInt(object, "bank_id"));
		item.setPhone(getString2(object, "number"));
		item.setBankCode(getString2(object, "name"));
		item.setVersion(getInt(object, "version"));
		return item;
	}

	public static Template parseTemplate(String response) throws JSONException {
		JSONObject object = new JSONObject(response);
		Template template = new Template();
		template.setId(getInt(object, "id"));
		template.setExpression(getString2(object, "expression"));
		template.setType(getInt(object, "template_type"));
		template.setBankId(getInt(object, "bank_id"));
		template.setCardType(getInt(object, "card_type"));
		template.setPriority(getInt(object, "priority"));
		template.setStatus(getInt(object, "status"));
		template.setVersion(getInt(object, "version"));
		return template;
	}

	/**
	 * Null or empty input gives an empty map; every value is coerced to a string, so a nested
	 * object comes back as its JSON text.
	 */
	public static Map parseStringMap(String response) throws JSONException {
		Map result = new HashMap();
		if (!TextUtils.isEmpty(response)) {
			JSONObject object = new JSONObject(response);
			for (Iterator names = object.keys(); names != null && names.hasNext(); ) {
				String key = (String) names.next();
				String value = object.getString(key);
				result.put(key, value);
			}
		}
		return result;
	}

	public static ImageItem parseProfile(String text) throws JSONException {
		JSONObject object = new JSONObject(text);
		object = object.getJSONObject("info");
		ImageItem item = new ImageItem();
		item.setPortraitUrl(getString2(object, "portrait_url"));
		item.setTier(getString2(object, "desc"));
		item.setRank(getInt(object, "pk_rank"));
		return item;
	}

	/**
	 * id, name, splits and each split's time and fare are required. fare is read as text and
	 * parsed, so a non-numeric fare throws NumberFormatException rather than JSONException. Splits
	 * with the same time keep the last fare.
	 */
	public static AmortizationFeeList parseFareTable(String response) throws JSONException {
		JSONObject value = new JSONObject(response);
		AmortizationFeeList list = new AmortizationFeeList();
		list.setId(value.getInt("id"));
		list.setName(value.getString("name"));
		SparseArray array = new SparseArray();
		JSONArray arr = value.getJSONArray("splits");
		for (int i = 0; i < arr.length(); i++) {
			JSONObject it = arr.getJSONObject(i);
			array.put(it.getInt("time"), Float.parseFloat(it.getString("fare")));
		}
		list.setList(array);
		return list;
	}

	/**
	 * Expects a top-level array; one malformed table fails the whole list.
	 */
	public static List parseFareTables(String response) throws JSONException {
		JSONArray value = new JSONArray(response);
		List list = new ArrayList();
		for (int i = 0; i < value.length(); i++) {
			list.add(parseFareTable(value.getString(i)));
		}
		return list;
	}

	/**
	 * info.message is required and mapped to a GroupNode; only ANALYSE_SUCCESS and NEED_VERIFY get
	 * toItem(true), each with one extra field: bill count or verify image URL.
	 */
	public static GroupItem parseAnalyseResult(String response) throws JSONException {
		JSONObject object = new JSONObject(response);
		object = object.getJSONObject("info");
		GroupNode node = GroupNode.fromCode(object.getInt("message"));
		GroupItem item = null;
		if (node == GroupNode.ANALYSE_SUCCESS) {
			item = node.toItem(true);
			item.setBillCount(getInt(object, "bill_count"));
		} else if (node == GroupNode.NEED_VERIFY) {
			item = node.toItem(true);
			item.setVerifyImageUrl(getString2(object, "verifycode"));
		} else {
			item = node.toItem(false);
		}
		return item;
	}

	/**
	 * Due day and bill day take the day of month from second-based timestamps scaled to
	 * milliseconds.
	 */
	public static CreditCard parseCard(String response) throws JSONException {
		CreditCard card = new CreditCard();
		JSONObject object = new JSONObject(response);
		card.setServerCardId(getString2(object, "card_id_md5"));
		card.setBankId(getInt(object, "bank_id"));
		card.setNumber(getString2(object, "card_no"));
		card.setHolder(getString2(object, "name"));
		card.setStatementStart(getTimestamp(object, "statement_start_date"));
		card.setStatementEnd(getTimestamp(object, "statement_end_date"));
		// A missing date gives timestamp 0, which still goes to getDayOfMonth.
		card.setDueDay(FormatUtils.getDayOfMonth(getTimestamp(object, "payment_due_date")));
		card.setBalance(getInt(object, "new_balance"));
		card.setMinPayment(getInt(object, "min_payment"));
		card.setDoubtCount(getInt(object, "doubt_count"));
		card.setBillDay(FormatUtils.getDayOfMonth(getTimestamp(object, "payment_cur_date")));
		card.setPoints(getInt(object, "total_points"));
		card.setCreditLimit(getInt(object, "credit_limit"));
		card.setBankName(getString2(object, "bank_name"));
		card.setEmail(getString2(object, "mail"));
		// Must follow setBalance because it reads the balance back. Example: new_balance -5 or absent
		// (0) locks the card, 120 does not.
		card.setRepaid(card.getBalance() <= 0);
		card.setHasCoupon(getBoolean(object, "has_youhui"));
		return card;
	}

	/**
	 * Each sms entry is parsed with the group title as its code and added under its isp value as
	 * key; a missing sms array leaves the group without children.
	 */
	public static ExpandableGroup parseSmsGroup(String value) throws JSONException {
		JSONObject object = new JSONObject(value);
		ExpandableGroup group = new ExpandableGroup();
		group.setTitle(getString2(object, "title"));
		JSONArray array = object.optJSONArray("sms");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				ExtendedItem item = parseSmsRecord(group.getTitle(), array.getString(i));
				group.addChild(item.getExtra(), item);
			}
		}
		return group;
	}

	/**
	 * Only the first tel entry is read and the rest are ignored; an empty or missing array leaves
	 * title, detail and note unset. The outer title goes to code, not title.
	 */
	public static SimpleItem parseTelGroup(String value) throws JSONException {
		JSONObject object = new JSONObject(value);
		SimpleItem item = new SimpleItem();
		JSONArray array = object.optJSONArray("tel");
		if (array != null && array.length() > 0) {
			JSONObject tel = array.getJSONObject(0);
			item.setTitle(getString2(tel, "des"));
			item.setDetail(getString2(tel, "method"));
			item.setNote(getString2(tel, "to"));
		}
		item.setCode(getString2(object, "title"));
		return item;
	}

	/**
	 * An absent errno counts as 0 and passes; e.g. {"errno":3,"errmsg":"x"} throws with code 3 and
	 * message "x".
	 */
	public static void checkError(String result) throws JSONException {
		JSONObject object = new JSONObject(result);
		int errorCode = getInt(object, "errno");
		if (errorCode != 0) {
			throw new ErrorCodeException(errorCode, getString2(object, "errmsg"));
		}
	}

	/**
	 * Returns null when errmsg is absent or null; errno is not checked.
	 */
	public static String parseErrorMessage(String result) throws JSONException {
		JSONObject object = new JSONObject(result);
		return getString2(object, "errmsg");
	}

	/**
	 * Returns null rather than an empty list when info is missing; an empty info array gives an
	 * empty list.
	 */
	public static List parseCards(String response) throws JSONException {
		List cards = null;
		JSONArray array = new JSONObject(response).optJSONArray("info");
		if (array != null) {
			cards = new ArrayList();
			for (int i = 0; i < array.length(); i++) {
				CreditCard card = parseCard(array.getString(i));
				cards.add(card);
			}
		}
		return cards;
	}
}
