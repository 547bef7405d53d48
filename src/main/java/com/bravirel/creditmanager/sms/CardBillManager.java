/*
 * Turns a parsed bank SMS, whose fields arrive as a JSON string map in its extras, into stored
 * cards, bills and transactions. parseSms is the entry point: type 3 messages go to
 * createBillFromSms, which resolves bill and repayment dates from the map and the card's saved
 * days, while types 1 and 2 become a transaction. Both paths may create the card first and then
 * call isCardRepaid to compare negative transactions against the card's balance. An SMS whose bill
 * date cannot be resolved is kept as a record, and reprocessSmsRecords later feeds those SMS
 * through parseSms again.
 */
package com.bravirel.creditmanager.sms;

import android.content.Context;
import android.text.TextUtils;

import com.bravirel.commons.bill.BillSms;
import com.bravirel.commons.bill.BillSummary;
import com.bravirel.commons.bill.CardInfo;
import com.bravirel.commons.bill.CreditCard;
import com.bravirel.commons.bill.RangeConfig;
import com.bravirel.commons.bill.SegmentRecord;
import com.bravirel.commons.database.BankDao;
import com.bravirel.commons.database.BillSmsDao;
import com.bravirel.commons.database.CardDao;
import com.bravirel.commons.database.CreditBillListDao;
import com.bravirel.commons.database.ParsedBillDao;
import com.bravirel.commons.database.UnparsedBillSmsDao;
import com.bravirel.commons.stats.StatEvent;
import com.bravirel.commons.util.FormatUtils;
import com.bravirel.commons.util.Logger;
import com.bravirel.commons.util.ResponseParser;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Turns parsed bank SMS into cards, bills and transactions.
 */
public class CardBillManager {
    private Logger log = Logger.getInstance(getClass());

    private BankDao bankStore;
    private CardDao cardStore;
    private ParsedBillDao repaymentStore;
    private CreditBillListDao billListStore;
    private UnparsedBillSmsDao smsRecordStore;
    private BillSmsDao smsStore;
    private Context context;

    /**
     * Every DAO is built on the application context rather than the caller's, so the manager does
     * not keep an activity alive.
     */
    private CardBillManager(Context context) {
        this.context = context.getApplicationContext();
        this.bankStore = new BankDao(this.context);
        this.cardStore = new CardDao(this.context);
        this.repaymentStore = new ParsedBillDao(this.context);
        this.billListStore = new CreditBillListDao(this.context);
        this.smsRecordStore = new UnparsedBillSmsDao(this.context);
        this.smsStore = new BillSmsDao(this.context);
    }

    /**
     * Builds the repayment date from the hkyear, hkmonth and hkday fields, starting at the bill
     * date. A missing day falls back to the card's configured due day, and the method throws when
     * there is none. A field that fails to parse is logged and left at 0, so a bad hkmonth sets
     * January.
     */
    private long resolveRepayDate(int configRepayDay, BillSms billSms, long bilDate, Map extrasMap) throws Exception {
        String year = (String)extrasMap.get("hkyear");
        String month = (String)extrasMap.get("hkmonth");
        String day = (String)extrasMap.get("hkday");

        int billDay = FormatUtils.getDayOfMonth(bilDate);

        Calendar dueCal = Calendar.getInstance();
        dueCal.setTimeInMillis(bilDate);

        int yearD = 0;
        if (!TextUtils.isEmpty(year)) {
            try {
                yearD = Integer.parseInt(year);
            } catch (Exception e) {
                log.error(e);
            }
        }

        int monthD = 0;
        boolean isMonthMissing = TextUtils.isEmpty(month);
        if (!isMonthMissing) {
            try {
                monthD = Integer.parseInt(month) - 1;
            } catch (Exception e) {
                log.error(e);
            }
        }
        int dayD = 0;
        boolean isDayMissing = TextUtils.isEmpty(day);
        if (!isDayMissing) {
            try {
                dayD = Integer.parseInt(day);
            } catch (Exception e) {
                log.error(e);
            }
        }
        if (isDayMissing){
            if (configRepayDay > 0) {
                dayD = configRepayDay;
            } else {
                throw new Exception("以前没设定过还款日，无法推测还款日");
            }
        }

        if (!TextUtils.isEmpty(year)) {
            dueCal.set(Calendar.YEAR, yearD);
        }

        if (!isMonthMissing) {
            dueCal.set(Calendar.MONTH, monthD);
        } else {
            //如果还款日小于账单日，说明还款日在下个月
            if (dayD < billDay) {
                // With no month given, a due day earlier than the bill day lies in the next month:
                // bill date 20 March with hkday "5" gives 5 April, while hkday "25" gives 25
                // March.
                dueCal.add(Calendar.MONTH, 1);
            }
        }

        FormatUtils.setCalendarField(dueCal, Calendar.DAY_OF_MONTH, dayD);
        return dueCal.getTimeInMillis();
    }

    /**
     * Builds the bill date from year, month and day, starting at the SMS received time. When both
     * year and month are absent, a six-character dt supplies them, so "202403" gives year "2024"
     * and month "03". A missing day uses the card's configured bill day, and the method throws
     * when there is none. The result has its time cleared.
     */
    private long resolveBillDate(int configBillDay, BillSms billSms, Map extrasMap) throws Exception {
        String year = (String) extrasMap.get("year");
        String month = (String) extrasMap.get("month");
        String day = (String) extrasMap.get("day");
        String monthAndYear = (String) extrasMap.get("dt");
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(billSms.getReceivedTime());

        if (TextUtils.isEmpty(year) && TextUtils.isEmpty(month)) {
            if (!TextUtils.isEmpty(monthAndYear) && monthAndYear.length() == 6) {
                year = monthAndYear.substring(0, 4);
                month = monthAndYear.substring(4);
            }
        }
        boolean isYearMissing = TextUtils.isEmpty(year);
        if (!isYearMissing) {
            try {
                cal.set(Calendar.YEAR, Integer.parseInt(year));
            } catch (Exception e) {
                log.error(e);
            }
        }

        boolean isMonthMissing = TextUtils.isEmpty(month);
        if (!isMonthMissing) {
            try {
                cal.set(Calendar.MONTH, Integer.parseInt(month) - 1);
            } catch (Exception e) {
                log.error(e);
            }
        }

        int dayD = 0;
        boolean isDayMissing = TextUtils.isEmpty(day);
        if (!isDayMissing) {
            try {
                dayD = Integer.parseInt(day);
            } catch (Exception e) {
                log.error(e);
            }
        }

        // Both rollback checks below compare against the current clock, not the time the SMS was
        // received.
        long now = System.currentTimeMillis();
        int cal_month = FormatUtils.getMonth(cal.getTimeInMillis());
        int now_month = FormatUtils.getMonth(now);
        boolean year_changed = false;
        // Without a year, a month later than the current one must belong to last year: in January,
        // a December bill is moved back a year.
        if (isYearMissing && cal_month > now_month) {
            year_changed = true;
            log.debug("跨年了");
            cal.add(Calendar.YEAR, -1);
        }

        if (isDayMissing){
            if (configBillDay > 0) {
                FormatUtils.setCalendarField(cal, Calendar.DAY_OF_MONTH, configBillDay);
            } else {
                throw new Exception("以前没设定过账单日，无法推测账单日");
            }
        } else {
            FormatUtils.setCalendarField(cal, Calendar.DAY_OF_MONTH, dayD);
        }

        int now_day = FormatUtils.getDayOfMonth(now);
        // Without a month, a day after today's date must be in last month: on the 10th, day "25"
        // gives the 25th of the previous month. dayD stays 0 when the day came from the card's
        // setting, so this step only applies to a day read from the SMS. It is also skipped once
        // the year was moved back.
        if (isMonthMissing && dayD > now_day && !year_changed) {
            log.debug("跨月了");
            cal.add(Calendar.MONTH, -1);
        }
        FormatUtils.clearTime(cal);
        return cal.getTimeInMillis();
    }

    /**
     * Overlays whichever of year, month, day, hh and mm are present onto origin, with dt as a
     * fallback for year and month as in resolveBillDate. Fields that are absent or fail to parse
     * keep origin's value. Seconds and milliseconds are never touched, and no year or month
     * rollback is applied.
     */
    private long applyDateFields(long origin, Map extrasMap) {
        String year = (String) extrasMap.get("year");
        String month = (String) extrasMap.get("month");
        String day = (String) extrasMap.get("day");
        String hour = (String) extrasMap.get("hh");
        String min = (String) extrasMap.get("mm");
        String mysql_dt = (String) extrasMap.get("dt");
        Calendar txnTime = Calendar.getInstance();
        txnTime.setTimeInMillis(origin);

        if (TextUtils.isEmpty(year) && TextUtils.isEmpty(month)) {
            if (!TextUtils.isEmpty(mysql_dt) && mysql_dt.length() == 6) {
                year = mysql_dt.substring(0, 4);
                month = mysql_dt.substring(4);
            }
        }

        if (!TextUtils.isEmpty(year)) {
            try {
                txnTime.set(Calendar.YEAR, Integer.parseInt(year));
            } catch (Exception e) {
                log.error(e);
            }
        }

        if (!TextUtils.isEmpty(month)) {
            try {
                txnTime.set(Calendar.MONTH, Integer.parseInt(month) - 1);
            } catch (Exception e) {
                log.error(e);
            }
        }

        if (!TextUtils.isEmpty(day)) {
            try {
                txnTime.set(Calendar.DAY_OF_MONTH, Integer.parseInt(day));
            } catch (Exception e) {
                log.error(e);
            }
        }

        if (!TextUtils.isEmpty(hour)) {
            try {
                txnTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hour));
            } catch (Exception e) {
                log.error(e);
            }
        }

        if (!TextUtils.isEmpty(min)) {
            try {
                txnTime.set(Calendar.MINUTE, Integer.parseInt(min));
            } catch (Exception e) {
                log.error(e);
            }
        }

        return txnTime.getTimeInMillis();
    }

    /**
     * Works like resolveBillDate without the day: year and month come from the map or dt, the day
     * stays that of the received time, and a month later than the current one moves the year back.
     * It cannot throw, so it supplies the date of the record saved when the bill date cannot be
     * resolved.
     */
    private long resolveDateFromSms(BillSms billSms, Map extrasMap) {
        String year = (String) extrasMap.get("year");
        String month = (String) extrasMap.get("month");
        String monthAndYear = (String) extrasMap.get("dt");
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(billSms.getReceivedTime());

        if (TextUtils.isEmpty(year) && TextUtils.isEmpty(month)) {
            if (!TextUtils.isEmpty(monthAndYear) && monthAndYear.length() == 6) {
                year = monthAndYear.substring(0, 4);
                month = monthAndYear.substring(4);
            }
        }
        boolean isYearMissing = TextUtils.isEmpty(year);
        if (!isYearMissing) {
            try {
                cal.set(Calendar.YEAR, Integer.parseInt(year));
            } catch (Exception e) {
                log.error(e);
            }
        }

        if (!TextUtils.isEmpty(month)) {
            try {
                cal.set(Calendar.MONTH, Integer.parseInt(month) - 1);
            } catch (Exception e) {
                log.error(e);
            }
        }

        long now = System.currentTimeMillis();
        int cal_month = FormatUtils.getMonth(cal.getTimeInMillis());
        int now_month = FormatUtils.getMonth(now);
        if (isYearMissing && cal_month > now_month) {
            log.debug("跨年了");
            cal.add(Calendar.YEAR, -1);
        }

        FormatUtils.clearTime(cal);
        return cal.getTimeInMillis();
    }

    private boolean saveNewCard(CreditCard card) {
        // A true result from save marks a first insert, and only then is the "new card" event
        // tracked.
        boolean isFirstTime = cardStore.save(card);
        if (isFirstTime) {
            log.debug("new card!");
            StatEvent event = new StatEvent("new card", 1);
            event.putString("card_id", card.getCardId());
            event.putInt("bank_id", card.getBankId());
            event.putString("card_number", card.getNumber());
            event.track(context);
        }
        return isFirstTime;
    }

    /**
     * No lookup comes first; the result of saving decides whether the card is new. The transaction
     * receives the card's id either way, which saveTransaction and isCardRepaid rely on. The
     * return value is the card only on a first insert, and null otherwise.
     */
    private CreditCard createCardForTransaction(RangeConfig txn, CardInfo bank) {
        CreditCard card = newCardFromBank(txn.getCardNumber(), bank);
        boolean isFirstTime = saveNewCard(card);
        txn.setCardId(card.getCardId());
        if (!isFirstTime) {
            card = null;
        }
        return card;
    }

    private static CreditCard newCardFromBank(String cardNumber, CardInfo bank) {
        CreditCard card = new CreditCard();
        card.setNumber(cardNumber);//card_number
        card.setBankId(bank.getBankId());//bank_id
        card.setBankName(bank.getSimpleName());
        card.setBankCode(bank.getLogo());
        return card;
    }

    public static CardBillManager create(Context context) {
        return new CardBillManager(context);
    }

    private boolean saveTransaction(RangeConfig txn) {
        return repaymentStore.save(txn);
    }

    /**
     * Handles a type 3 bill SMS. It finds the bank, decodes the extras map, reads the amount from
     * money1 and finds or creates the card. It then resolves the bill and repayment dates, passes
     * their days to setDueDateIfUnset and setBillDateIfUnset, saves a bill summary and updates the
     * card. It returns the card only when this call created it and the bill date was resolved.
     */
    private CreditCard createBillFromSms(BillSms billSms) {
        log.debug("createBillListFromSMS:" + billSms);
        int bankId = billSms.getBankId();
        CardInfo bank = bankStore.findById(bankId);
        if (bank == null) {
            log.warn("cannot find bank for sms,bankId:" + bankId);
            return null;
        }

        String extrasStr = billSms.getExtras();
        if (TextUtils.isEmpty(extrasStr)) {
            log.warn("extras is null");
            return null;
        }
        Map extrasMap = null;
        try {
            extrasMap = ResponseParser.parseStringMap(extrasStr);
        } catch (JSONException e) {
            log.warn(e);
        }
        if (extrasMap == null || extrasMap.isEmpty()) {
            log.warn("cannot decode extraMap");
            return null;
        }
        CreditCard card = null;
        String cardNumber = (String) extrasMap.get("card");
        boolean invalidCard = TextUtils.isEmpty(cardNumber);
        if (invalidCard) {
            log.warn("card number is empty!");
        }

        String money1 = (String) extrasMap.get("money1");
        int totalInCents = 0;//人民币
        if (!TextUtils.isEmpty(money1)) {
            try {
                // ASCII and full-width commas are stripped before parsing: "1,234.56" becomes
                // 1234.56 and then 123456 cents. The int cast truncates any fraction of a cent.
                money1 = money1.replaceAll("[\\,，]", "");
                Float money = Float.parseFloat(money1);
                totalInCents = (int) (money * 100);//储存
            } catch (Exception e) {
                log.error(e);
            }
        }

        boolean isFirstTime = false;

        // An empty card number is still looked up, but only a non-empty one can create a card.
        card = cardStore.findCardInBank(bank.getBankId(), cardNumber);
        if (card == null && !invalidCard) {
            card = newCardFromBank(cardNumber, bank);
            isFirstTime = saveNewCard(card);
            log.debug("getCardOrCreate:" + isFirstTime);
            if (!isFirstTime) {
                // When saving reports the card was not new, the stored copy is read back by bank
                // and number.
                card = cardStore.getCardByBankAndNumber(bank.getBankId(), cardNumber);
            }
        }

        if (card == null) {
            log.warn("cannot obtain or create card");
            return null;
        }

        long billDate = 0;
        try {
            billDate = resolveBillDate(card == null ? 0 : card.getBillDay(), billSms, extrasMap);
        } catch (Exception e) {
            log.warn(e);
            //记录无法解析账单日的短信
            SegmentRecord record = new SegmentRecord();
            // reprocessSmsRecords reloads the SMS by its id.
            record.setSmsId(billSms.getId());
            record.setAmount(totalInCents);
            record.setCardId(card.getCardId());
            record.setBankId(billSms.getBankId());
            record.setTemplateId(billSms.getTemplateId());
            record.setDate(resolveDateFromSms(billSms, extrasMap));

            // reprocessSmsRecords finds this record by card id. billDate stays 0, so no bill is
            // saved further down.
            smsRecordStore.save(record);
        }
        long repayDay = 0;
        try {
            // A failure here is only logged; repayDay stays 0 and the due day is left unchanged.
            repayDay = resolveRepayDate(card == null ? 0 : card.getDueDay(), billSms, billDate, extrasMap);
        } catch (Exception e) {
            log.warn(e);
        }
        //更新还款日
        if (repayDay > 0){
            // The day of the month is taken from the resolved repayment date.
            cardStore.setDueDateIfUnset(card.getCardId(),FormatUtils.getDayOfMonth(repayDay));
        }

        if (billDate > 0) {
            cardStore.setBillDateIfUnset(card.getCardId(), FormatUtils.getDayOfMonth(billDate));
            Calendar dueCal = Calendar.getInstance();
            dueCal.setTimeInMillis(billDate);
            dueCal.add(Calendar.MONTH, -1);
            // The statement starts the day after the previous bill date: a bill date of 20 March
            // gives 21 February.
            dueCal.add(Calendar.DAY_OF_MONTH, 1);

            BillSummary billList = new BillSummary();
            long dueDate = dueCal.getTimeInMillis();
            billList.setAmountDue(totalInCents);
            billList.setBillDate(billDate);
            billList.setStatementStart(dueDate);
            billList.setCardId(card.getCardId());
            billList.setBankId(card.getBankId());
            billList.setCreatedBy(2);
            billList.setId(-1);

            if (billListStore.save(billList)) {//保存账单
                card.setBalance(billList.getAmountDue());
                card.setStatementEnd(billDate);
                card.setStatementStart(billDate);//更新账单时间
                // The balance and statement dates are set on the card before this store call.
                // Repayment is checked only when the call returns true.
                if (cardStore.updateExpiredStatement(card)) {//更新人民币账户余额
                    isCardRepaid(card.getCardId());//看是否还完款
                }
                StatEvent event = new StatEvent("create bill list", 2);
                event.putString("card_id", card.getCardId());
                event.putInt("bank_id", card.getBankId());
                event.putString("card_number", card.getNumber());
                event.putInt("balance", card.getBalance());
                event.putLong("bill_date", billDate);
                event.track(context);

                StatEvent eventSms = new StatEvent("SMS_BILL");
                eventSms.putString("card_id", card.getCardId());
                eventSms.putString("cardno", card.getNumber());
                eventSms.track(context);
                //更新并且清除旧的失败记录
                smsRecordStore.deleteBySmsId(billSms.getId());
            }
        } else {
            log.warn("获取的billDate<=0");
            card = null;
        }
        // A card that already existed is not returned, even when its bill was saved.
        if (!isFirstTime) {
            card = null;
        }
        return card;
    }

    /**
     * Accepts only card types 0 and 1, then dispatches on the SMS type: 3 is a bill, and 1 and 2
     * are transactions. Any other type, a null SMS, an unknown bank or a missing card number gives
     * null. For transactions it returns the card only when this SMS created it.
     */
    public CreditCard parseSms(BillSms billSms) {
        if (billSms == null){
            return null;
        }
        int message_type = billSms.getSmsType();//短信类型
        int card_type = billSms.getCardType();
        //只处理信用卡
        if (card_type != 1 && card_type != 0) {
            log.debug("不是信用卡：" + billSms.getCardType());
            return null;
        }

        if (message_type == 3) {
            return createBillFromSms(billSms);
        } else if (message_type == 1 || message_type == 2) {
            int bankId = billSms.getBankId();//银行id
            CardInfo bank = bankStore.findById(bankId);
            if (bank == null) {
                return null;
            }
            long txnTime = billSms.getReceivedTime();
            String extrasStr = billSms.getExtras();
            int total_in_cents = 0;//人民币
            String cardNumber = null;
            String txnName = null;
            if (!TextUtils.isEmpty(extrasStr)) {
                try {
                    // If the extras are not valid JSON, the error is logged and cardNumber stays
                    // null, so the method returns before saving anything.
                    Map extrasMap = ResponseParser.parseStringMap(extrasStr);
                    cardNumber = (String) extrasMap.get("card");
                    // The transaction time starts from the received time and is overridden by any
                    // date fields in the map.
                    txnTime = applyDateFields(txnTime, extrasMap);
                    txnName = (String) extrasMap.get("channeldes");
                    String money = (String) extrasMap.get("money");
                    if (!TextUtils.isEmpty(money)) {
                        try {
                            money = money.replaceAll("[\\,，]", "");
                            Float total = Float.parseFloat(money);
                            total_in_cents = (int) (total * 100);//人民币
                        } catch (Exception e) {
                            log.error(e);
                        }
                    }
                } catch (JSONException e) {
                    log.error(e);
                }
            }

            if (TextUtils.isEmpty(cardNumber)) {
                log.debug("cardNumber is null, skip");
                return null;
            }

            if (TextUtils.isEmpty(txnName)) {
                txnName = "未知渠道";
            }
            //类型1的金额记为负数
            int amount_in_cents = billSms.getSmsType() == 1 ? total_in_cents * -1 : total_in_cents;
            RangeConfig transaction = new RangeConfig();
            transaction.setAmount(amount_in_cents);//存储人的所的货币值，
            transaction.setDescription(txnName);//交易消费渠道
            transaction.setDate(txnTime);//交易时间
            transaction.setBankId(billSms.getBankId());
            transaction.setCardNumber(cardNumber);
            transaction.setSmsId(billSms.getId());
            transaction.setTemplateId(billSms.getTemplateId());
            transaction.setTemplateType(message_type);

            // The card is saved before the transaction so that the transaction carries the card
            // id.
            CreditCard result = createCardForTransaction(transaction, bank);

            if (saveTransaction(transaction)) {
                //看是否还款人民币
                if (transaction.getAmount() < 0) {
                    // Only a negative amount, which comes from type 1, can count toward repayment,
                    // so only then is the card rechecked.
                    isCardRepaid(transaction.getCardId());
                }
            }

            return result;
        }else {
            return null;
        }
    }

    /**
     * Marks the card repaid for its current bill once negative transactions from the statement end
     * to one month later reach the balance. A bill on the 20th counts up to the 20th of the
     * next month. Returns false for an empty id, or a missing, repaid or stale card, or one with
     * no bill yet.
     */
    public boolean isCardRepaid(String cardNumber) {
        if (TextUtils.isEmpty(cardNumber)) {
            return false;
        }
        CreditCard card = cardStore.getCardById(cardNumber);
        if (card == null || card.isRepaid() || card.isStale(System.currentTimeMillis()) || card.getStatementEnd() <= 0) {
            return false;
        }
        Calendar cal  = Calendar.getInstance();
        cal.setTimeInMillis(card.getStatementEnd());
        cal.add(Calendar.MONTH, 1);
        long end = cal.getTimeInMillis();

        int sum = repaymentStore.sumNegativeAmounts(card.getStatementEnd(), end, cardNumber);
        log.debug("sum = " + sum + " balance = " + card.getBalance());
        // sum is zero or negative. With a balance of 50000 cents and repayments of -30000 and
        // -20000, -sum is 50000 and the card is marked repaid for that statement end.
        if (-sum >= card.getBalance()) {//还款成功
            log.debug("set card " + cardNumber + " repayed!");
            cardStore.setRepayed(cardNumber, card.getStatementEnd(), true);
            return true;
        } else {
            log.debug("card " + cardNumber + " not repayed!");
        }
        return false;
    }

    /**
     * Updates the new charges of the bill at billDate for the card, and only when that succeeds
     * updates the card's balance. An empty card number or a failed update gives false.
     */
    public boolean saveBillDate(String cardNumber, long billDate, int newCharges) {
        if (!TextUtils.isEmpty(cardNumber)) {
            if (billListStore.updateNewCharges(cardNumber, billDate, newCharges)) {
                cardStore.updateBalance(cardNumber, billDate, newCharges);//更新信用卡账单状态金额
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a manual bill for a card from a repayment date, using the card's saved bill day,
     * which must be positive. Returns the saved summary, or null if the card is missing, has no
     * bill day or the save fails.
     */
    public BillSummary createManualBill(String cardId, long repayDate, int total_in_cents) {
        CreditCard card = cardStore.getCardById(cardId);
        if (card == null) {
            log.error("cannot find card for id:" + cardId);
            return null;
        }
        if (card.getBillDay() <= 0 ){
            log.error("billdate or duedate invalid, cannot create billList!");
            return null;
        }

        BillSummary billList = new BillSummary();
        int repayDateDay = FormatUtils.getDayOfMonth(repayDate);
        int billDateDay = card.getBillDay();
        int repayDateDayOfMonth = card.getDueDay();

        Calendar dueDateCal = Calendar.getInstance();
        dueDateCal.setTimeInMillis(repayDate);
        // A repayment on or before the bill day pays last month's bill: bill day 20 with repayDate
        // 5 April gives a bill date of 20 March, while 25 April gives 20 April.
        if (repayDateDay <= billDateDay) {
            //使用前/本 月日期
            dueDateCal.add(Calendar.MONTH, -1);
        }
        // The bill day is clamped to the month's length, so day 31 becomes 30 in April and 28 or
        // 29 in February.
        dueDateCal.set(Calendar.DAY_OF_MONTH, Math.min(dueDateCal.getActualMaximum(Calendar.DAY_OF_MONTH), billDateDay));
        long billDate = dueDateCal.getTimeInMillis();

        dueDateCal.add(Calendar.MONTH, -1);
        dueDateCal.set(Calendar.DAY_OF_MONTH, Math.min(dueDateCal.getActualMaximum(Calendar.DAY_OF_MONTH), billDateDay));
        // The statement starts the day after the previous month's bill day: a bill date of 20
        // March gives 21 February.
        dueDateCal.add(Calendar.DAY_OF_MONTH, 1);//+一天
        long dueDate = dueDateCal.getTimeInMillis();


        dueDateCal.setTimeInMillis(billDate);
        if (repayDateDayOfMonth < billDateDay) {
            //使用后／下 月日期
            dueDateCal.add(Calendar.MONTH, 1);
        }
        dueDateCal.set(Calendar.DAY_OF_MONTH, Math.min(dueDateCal.getActualMaximum(Calendar.DAY_OF_MONTH), repayDateDayOfMonth));

        billList.setAmountDue(total_in_cents);
        billList.setBillDate(billDate);
        billList.setStatementStart(dueDate);
        billList.setCardId(card.getCardId());
        billList.setBankId(card.getBankId());
        //1代表手动的账单
        billList.setCreatedBy(1);
        billList.setId(-1);

        if (billListStore.save(billList)) {
            card.setBalance(billList.getAmountDue());
            card.setStatementEnd(billDate);
            card.setStatementStart(billDate);//更新账单时间
            cardStore.updateStatement(card);//和上面的不同  这个没有判断是否还款全余额
            // This runs whether or not updateStatement succeeded.
            isCardRepaid(card.getCardId());//看是否还完款

            StatEvent event = new StatEvent("create bill list", 2);
            event.putString("card_id", card.getCardId());
            event.putInt("bank_id", card.getBankId());
            event.putString("card_number", card.getNumber());
            event.putInt("balance", card.getBalance());
            event.putLong("bill_date", billDate);
            event.track(context);

            StatEvent eventSms = new StatEvent("MANUL_BILL");
            eventSms.putString("card_id", card.getCardId());
            eventSms.putString("cardno", card.getNumber());
            eventSms.track(context);

        } else {
            billList = null;
        }

        return billList;
    }

    /**
     * Reparses every SMS recorded under this card id. Each bill that now resolves deletes its
     * records by SMS id inside createBillFromSms. Records whose SMS can no longer be found are
     * skipped and left in place.
     */
    public void reprocessSmsRecords(String cardNo) {
        List<SegmentRecord> records = smsRecordStore.queryByCardId(cardNo);
        if (records != null) {
            for (SegmentRecord record : records) {
                BillSms sms = smsStore.findById(record.getSmsId());
                if (sms == null) {
                    log.warn("cannot find billSMS for id:" + record.getSmsId());
                    continue;
                }
                parseSms(sms);
            }
        }
    }

}
