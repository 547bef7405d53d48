/*
 * Keeps a set of card keys in the AppPrefs black list. forgetCard adds a key built from the bank
 * id and card number, and the has and contains methods test membership. Static methods read the
 * set from preferences on each call, while an instance tests the set it read once when it was
 * created.
 */
package com.bravirel.creditmanager.sms;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.bravirel.commons.bill.CreditCard;
import com.bravirel.commons.util.AppPrefs;

import java.util.Set;

public class CardCache {

    private Set cardNumbers;

    private CardCache(Context context) {
        cardNumbers = AppPrefs.getBlackListCards(context);
    }

    public static CardCache create(Context context) {
        return new CardCache(context);
    }

    @SuppressLint("DefaultLocale")
    private static String cardKey(int bankId, String cardNumber) {
        // Example: bank 3 with number "1234" gives "smscard:bank<3>number<1234>".
        return String.format("smscard:bank<%d>number<%s>", bankId, cardNumber);
    }

    public static void forgetCard(Context context, int bankId, String cardNumber) {
        if (!TextUtils.isEmpty(cardNumber)) {
            AppPrefs.addBlackListCard(context, cardKey(bankId, cardNumber));
        }
    }

    /**
     * An empty card number counts as present. Otherwise either the account number itself or the
     * bank-and-number key is enough. Because && binds before ||, an empty account number only
     * skips the first test. A null set gives false.
     */
    private static boolean hasCard(Context context, int bankId, String cardNumber, String accountNumber, Set cardnums) {
        boolean result = false;
        if (TextUtils.isEmpty(cardNumber)) {
            result = true;
        } else {
            if (cardnums != null) {
                if (!TextUtils.isEmpty(accountNumber) && cardnums.contains(accountNumber)
                        || cardnums.contains(cardKey(bankId, cardNumber))) {
                    result = true;
                }
            }
        }
        return result;
    }

    public static boolean containsCard(Context context, String cardNumber) {
        Set blackCardSet = AppPrefs.getBlackListCards(context);
        return containsCardNumber(context, cardNumber, blackCardSet);
    }

    private static boolean containsCardNumber(Context context, String cardNumber, Set cardnums) {
        // Tests the string as given, without building the bank-and-number key.
        return cardnums != null ? cardnums.contains(cardNumber) : false;
    }

    public static boolean hasCardInStore(Context context, int bankId, String cardNumber, String accountNumber) {
        Set cardnums = AppPrefs.getBlackListCards(context);
        return hasCard(context, bankId, cardNumber, accountNumber, cardnums);
    }

    public static boolean hasCardOf(Context context, CreditCard card) {
        // The server card id is passed as the account number.
        return hasCardInStore(context, card.getBankId(), card.getNumber(), card.getServerCardId());
    }

    public static void forgetCardOf(Context context, CreditCard card) {
        forgetCard(context, card.getBankId(), card.getNumber());
    }

    public boolean containsCardKey(Context context, int bankId, String cardNumber, String accountNumber) {
        return hasCard(context, bankId, cardNumber, accountNumber, cardNumbers);
    }

    public boolean containsCardOf(Context context, CreditCard card) {
        return containsCardKey(context, card.getBankId(), card.getNumber(), card.getServerCardId());
    }
}
