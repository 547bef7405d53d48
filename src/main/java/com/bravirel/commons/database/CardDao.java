/*
 * Stores credit cards in one SQLite table keyed by card_id, and merges cards coming in from other
 * sources with the rows already stored. Saving goes through saveEntity, then mergeCard, which
 * looks up the stored card by bank id and number, picks which fields win, and rewrites the whole
 * row through insertCard. The remaining writers change a few columns of one row under the shared
 * database write lock, and the list methods hand their cursor to readList and close it in a
 * finally block. The static block registers the CREATE statement plus the upgrade statements for
 * schema versions 7 and 8.
 */
package com.bravirel.commons.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.bravirel.commons.bill.CreditCard;
import com.bravirel.commons.stats.StatEvent;
import com.bravirel.commons.util.FormatUtils;
import com.bravirel.creditmanager.sms.CardCache;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CardDao extends EntityDao {

	/**
	 * The CREATE statement already has server_card_id, bill_date_int and due_date_int, which the
	 * version 7 and 8 statements below add to tables created earlier.
	 */
	static final SqlScript cardTable = new SqlScript("rong360_credit_manager_card_list");

	static {
		cardTable
				.addStatement("CREATE TABLE IF NOT EXISTS rong360_credit_manager_card_list (card_id TEXT PRIMARY KEY, server_card_id TEXT, number TEXT, bank_id INTEGER, holder TEXT, statement_start_date LONG, statement_end_date LONG, balance TEXT, min_payment TEXT, bill_date LONG, payment_due_date LONG, bill_date_int INTEGER DEFAULT 0, due_date_int INTEGER DEFAULT 0, doubt_count TEXT, credit_limit TEXT, bank_name TEXT, current_repayed INTEGER DEFAULT 0, email TEXT, has_coupon INTEGER DEFAULT 0,point TEXT);");
		cardTable.addStatementForVersion("ALTER TABLE rong360_credit_manager_card_list ADD server_card_id TEXT;", 7);
		// After the version 7 column is added, every existing row gets server_card_id equal to its
		// own card_id, so none of those rows is left null there.
		cardTable.addStatementForVersion("update rong360_credit_manager_card_list set server_card_id=card_id", 7);
		cardTable.addStatementForVersion(
				"ALTER TABLE rong360_credit_manager_card_list ADD bill_date_int INTEGER DEFAULT 0;", 8);
		cardTable.addStatementForVersion(
				"ALTER TABLE rong360_credit_manager_card_list ADD due_date_int INTEGER DEFAULT 0;", 8);
		// strftime('%d', ms/1000, 'unixepoch', 'localtime') turns the millisecond timestamp into
		// the local day of month. For example, a bill_date falling on the 15th yields '15', stored
		// in the INTEGER column. Rows with no positive date keep the default 0.
		cardTable
				.addStatementForVersion(
						"UPDATE rong360_credit_manager_card_list set bill_date_int=strftime('%d',bill_date/1000,'unixepoch','localtime') WHERE bill_date>0",
						8);
		cardTable.addStatementForVersion(
				"UPDATE rong360_credit_manager_card_list set due_date_int=strftime('%d',payment_due_date/1000,'unixepoch','localtime') WHERE payment_due_date>0",
				8);
	}

	public CardDao(Context context) {
		super(context);
	}

	/**
	 * replace() deletes any row with the same card_id and inserts a full new one. Columns not put
	 * here, such as bill_date and payment_due_date, are therefore not carried over from the old
	 * row. Returns false only when replace reports -1.
	 */
	private boolean insertCard(SQLiteDatabase db, CreditCard card) {
		final ContentValuesBuilder cvb = new ContentValuesBuilder();
		cvb.putString("card_id", card.getCardId());
		cvb.putString("server_card_id", card.getServerCardId());
		cvb.putEncodedString("number", card.getNumber());
		cvb.putInteger("bank_id", card.getBankId());
		cvb.putEncodedString("holder", card.getHolder());
		cvb.putLong("statement_start_date", card.getStatementStart());
		cvb.putLong("statement_end_date", card.getStatementEnd());
		// Amounts and counts go through putEncodedInt into TEXT columns. readCard must read them
		// back with getIntValue, so the two methods change together.
		cvb.putEncodedInt("balance", card.getBalance());
		cvb.putEncodedInt("min_payment", card.getMinPayment());
		cvb.putInteger("due_date_int", card.getDueDay());
		cvb.putInteger("bill_date_int", card.getBillDay());
		cvb.putEncodedInt("doubt_count", card.getDoubtCount());
		cvb.putEncodedInt("credit_limit", card.getCreditLimit());
		cvb.putEncodedInt("point", card.getPoints());
		cvb.putInteger("current_repayed", card.isRepaid() ? 1 : 0);
		cvb.putEncodedString("bank_name", card.getBankName());
		cvb.putString("email", card.getEmail());
		cvb.putInteger("has_coupon", card.hasCoupon() ? 1 : 0);
		return db.replace(getName(), null, cvb.getValues()) != -1;
	}

	/**
	 * With an empty number this returns the bank's row with the highest bill day, ties broken by
	 * the highest due day. Otherwise it returns the first card of that bank whose number matches
	 * exactly. It returns null when nothing matches.
	 */
	public CreditCard findCardInBank(int bankId, String cardNumber) {
		CreditCard ret = null;
		if (TextUtils.isEmpty(cardNumber)) {
			final Cursor cursor = this.getReadableDb().query(getName(), null, "bank_id=" + bankId, null, null, null,
					"bill_date_int DESC, due_date_int DESC");
			try {
				if (cursor != null && cursor.moveToNext()) {
					ret = (CreditCard) readEntity(cursor);
				}
			} finally {
				closeCursor(cursor);
			}
		} else {
			final List cards = listCardsByBank(bankId);
			if (cards != null) {
				for (Object c : cards) {
					CreditCard card = (CreditCard) c;
					if (cardNumber.equals(card.getNumber())) {
						ret = card;
						break;
					}
				}
			}
		}
		return ret;
	}

	/**
	 * Columns written with the encoded puts are read with getStringValue or getIntValue; the
	 * others use the plain cursor getters by column name, which throw if a column is missing.
	 */
	protected CreditCard readCard(ColumnCursor c) {
		final CreditCard card = new CreditCard();
		card.setCardId(c.getString(c.getColumnIndexOrThrow("card_id")));
		card.setServerCardId(c.getString(c.getColumnIndexOrThrow("server_card_id")));
		card.setNumber(c.getStringValue("number"));
		card.setBankId(c.getInt(c.getColumnIndexOrThrow("bank_id")));
		card.setHolder(c.getStringValue("holder"));
		card.setStatementStart(c.getLong(c.getColumnIndexOrThrow("statement_start_date")));
		card.setStatementEnd(c.getLong(c.getColumnIndexOrThrow("statement_end_date")));
		card.setBalance(c.getIntValue("balance", 0));
		card.setMinPayment(c.getIntValue("min_payment", 0));
		card.setBillDay(c.getInt(c.getColumnIndexOrThrow("bill_date_int")));
		card.setDueDay(c.getInt(c.getColumnIndexOrThrow("due_date_int")));
		card.setDoubtCount(c.getIntValue("doubt_count", 0));
		card.setCreditLimit(c.getIntValue("credit_limit", 0));
		card.setPoints(c.getIntValue("point", 0));
		card.setRepaid(c.getInt(c.getColumnIndexOrThrow("current_repayed")) != 0);
		card.setBankName(c.getStringValue("bank_name"));
		card.setEmail(c.getString(c.getColumnIndexOrThrow("email")));
		card.setHasCoupon(c.getInt(c.getColumnIndexOrThrow("has_coupon")) != 0);
		return card;
	}

	/**
	 * Returns every row for the bank in no set order. The bank id is placed straight into the
	 * selection as a number.
	 */
	public List listCardsByBank(int bankId) {
		final Cursor cursor = this.getReadableDb().query(getName(), null, "bank_id=" + bankId, null, null, null, null);
		try {
			return readList(cursor);
		} finally {
			closeCursor(cursor);
		}
	}

	/**
	 * Selects rows not marked repaid whose balance column compares above 0.
	 */
	public List listOutstandingCards(long now) {
		final Cursor cursor = this.getReadableDb().query(getName(), null, "current_repayed=0 AND balance>0", null,
				null, null, null);
		try {
			return readList(cursor);
		} finally {
			closeCursor(cursor);
		}
	}

	/**
	 * Writes only the bill and due days, the holder and the credit limit. The statement period,
	 * balance and repaid flag stay as stored. Returns true only if a row with this card_id
	 * changed.
	 */
	public boolean updateCardBilling(CreditCard card) {
		final SQLiteDatabase db = getWritableDb();
		ContentValuesBuilder cvb = new ContentValuesBuilder();
		cvb.putInteger("bill_date_int", card.getBillDay());
		cvb.putInteger("due_date_int", card.getDueDay());
		cvb.putEncodedString("holder", card.getHolder());
		cvb.putEncodedInt("credit_limit", card.getCreditLimit());
		database.getWriteLock().lock();
		try {
			return db.update(getName(), cvb.getValues(), "card_id=?", new String[] { card.getCardId() }) > 0;
		} finally {
			database.getWriteLock().unlock();
		}
	}

	@SuppressLint("DefaultLocale")
	protected boolean mergeCard(CreditCard card, SQLiteDatabase db) {
		// A negative getBankId() or an empty getNumber() cannot be stored, because those
		// two values form the lookup key (bank_id, number).
		if (card == null || card.getBankId() < 0 || TextUtils.isEmpty(card.getNumber())) {
			logger.error("invalid card!");
			return false;
		}
		// A card that CardCache already reports is neither written nor tracked.
		if (CardCache.hasCardOf(context, card)) {
			return false;
		}
		CreditCard current = this.getCardByBankAndNumber(card.getBankId(), card.getNumber());
		if (current != null) {
			// Reusing the stored id makes insertCard's replace overwrite that row instead of
			// adding a second row for the same bank and number.
			card.setCardId(current.getCardId());
			if (TextUtils.isEmpty(current.getServerCardId())) {
				if (TextUtils.isEmpty(card.getServerCardId())) {
					return false;
				}
				// The sign of diff picks the branch. Positive takes the incoming card whole. Zero
				// takes it but keeps the stored repaid flag. Negative keeps the stored statement
				// period, balance and repaid flag, while days, limit, holder and the rest still
				// come from the incoming card.
				int diff = FormatUtils.compareDays(card.getStatementEnd(), current.getStatementEnd());
				if (diff > 0) {
					// Newer billing, replace what we have
				} else if (diff == 0) {
					// Same statement day: take the new data but keep the stored repaid flag.
					card.setRepaid(current.isRepaid());
				} else {
					card.setStatementEnd(current.getStatementEnd());
					card.setStatementStart(current.getStatementStart());
					card.setBalance(current.getBalance());
					card.setRepaid(current.isRepaid());
				}
			} else {
				// When the stored card has a server id and the incoming one has none, the incoming
				// object only gets the server id copied onto it. Nothing is written.
				if (TextUtils.isEmpty(card.getServerCardId())) {
					card.setServerCardId(current.getServerCardId());
					return false;
				}
				// When both cards have server ids and the incoming statement is older, only
				// has_coupon is refreshed. A statement on the same day or newer falls through to a
				// full replace, with the incoming repaid flag as is.
				if (FormatUtils.compareDays(card.getStatementEnd(), current.getStatementEnd()) < 0) {
					ContentValues values = new ContentValues();
					values.put("has_coupon", card.hasCoupon() ? 1 : 0);
					return db.update(getName(), values, "card_id=?", new String[] { current.getCardId() }) > 0;
				}
			}
		} else {
			logger.debug("new card");
			if (TextUtils.isEmpty(card.getServerCardId())) {
				// A card without a server id gets a local id built from bank and number. Bank 3
				// with number "1234" gives "smscard:bank<3>number<1234>". Otherwise the server id
				// becomes the card_id.
				card.setCardId(String.format("smscard:bank<%d>number<%s>", card.getBankId(),
						card.getNumber()));
				StatEvent event = new StatEvent("ADD_CARD");
				event.putString("card", card.getCardId());
				event.putString("cardno", card.getNumber());
				event.track(context);
			} else {
				card.setCardId(card.getServerCardId());
				StatEvent event = new StatEvent("ADD_CARD");
				event.putString("card", card.getCardId());
				event.putString("email", card.getEmail());
				event.track(context);
			}
		}
		// Each path that reaches this point rewrites the whole row. The early returns above write
		// nothing, except the has_coupon update.
		logger.debug("replace card");
		return insertCard(db, card);
	}

	@Override
	protected boolean saveEntity(Object obj, SQLiteDatabase db) {
		// Entry point used by the base class's save. Any object that is not a CreditCard fails the
		// cast with a ClassCastException.
		return mergeCard((CreditCard) obj, db);
	}

	/**
	 * Only a positive day is written, and only into a row whose stored due day is still 0 or
	 * below. Once a due day is set, this method never changes it, and it then returns false.
	 */
	public boolean setDueDateIfUnset(String id, int dueDate) {
		if (dueDate > 0) {
			ContentValues values = new ContentValues();
			values.put("due_date_int", dueDate);
			database.getWriteLock().lock();
			SQLiteDatabase db = getWritableDb();
			try {
				return db.update(getName(), values, "due_date_int<=0 AND card_id=?", new String[] { id }) > 0;
			} finally {
				database.getWriteLock().unlock();
			}
		}
		return false;
	}

	/**
	 * The balance is written only when the stored statement_end_date equals endTime exactly, so a
	 * balance for another statement period does not land on the row.
	 */
	public boolean updateBalance(String card, long endTime, int balance) {
		ContentValuesBuilder cvb = new ContentValuesBuilder();
		cvb.putEncodedInt("balance", balance);
		final SQLiteDatabase db = getWritableDb();
		database.getWriteLock().lock();
		try {
			return db.update(getName(), cvb.getValues(), "card_id=? AND statement_end_date=" + endTime,
					new String[] { card }) > 0;
		} finally {
			database.getWriteLock().unlock();
		}
	}

	/**
	 * Android binds the Boolean as 1 or 0. The row changes only if its statement_end_date equals
	 * until exactly.
	 */
	public boolean setRepayed(String cardId, long until, boolean v) {
		SQLiteDatabase db = database.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("current_repayed", v);
		return db.update(getName(), values, "statement_end_date=" + until + " AND card_id=?",
				new String[] { cardId }) > 0;
	}

	/**
	 * Compares the whole number with equals against each card of the bank as read by readCard. It
	 * returns the first match in query order, and null for an empty number or when nothing
	 * matches.
	 */
	public CreditCard getCardByBankAndNumber(int bank, String numberPart) {
		if (TextUtils.isEmpty(numberPart)) {
			logger.error("card number is empty");
			return null;
		}
		List list = listCardsByBank(bank);
		if (list != null) {
			for (Object obj : list) {
				CreditCard card = (CreditCard) obj;
				if (numberPart.equals(card.getNumber())) {
					return card;
				}
			}
		}
		return null;
	}

	/* (non-Javadoc)
	 * @see com.bravirel.commons.database.EntityDao#mapRow(com.bravirel.commons.database.ColumnCursor)
	 */
	@Override
	protected Object mapRow(ColumnCursor c) {
		return readCard(c);
	}

	/**
	 * Overwrites the statement period, balance and repaid flag of the row with this card_id,
	 * whatever was stored before.
	 */
	public boolean updateStatement(CreditCard card) {
		final SQLiteDatabase db = this.getWritableDb();
		final ContentValuesBuilder cvb = new ContentValuesBuilder();
		cvb.putLong("statement_start_date", card.getStatementStart());
		cvb.putLong("statement_end_date", card.getStatementEnd());
		cvb.putEncodedInt("balance", card.getBalance());
		cvb.putBoolean("current_repayed", card.isRepaid());
		database.getWriteLock().lock();
		try {
			return db.update(getName(), cvb.getValues(), "card_id=?", new String[] { card.getCardId() }) > 0;
		} finally {
			database.getWriteLock().unlock();
		}
	}

	/**
	 * Returns true when at least one row with this id was deleted.
	 */
	public boolean deleteCard(String id) {
		int c = database.getWritableDatabase().delete(getName(), "card_id=?", new String[] { id });
		return c > 0;
	}

	/**
	 * Same rule as setDueDateIfUnset, for the bill day.
	 */
	public boolean setBillDateIfUnset(String id, int billDate) {
		if (billDate > 0) {
			ContentValues values = new ContentValues();
			values.put("bill_date_int", billDate);
			database.getWriteLock().lock();
			SQLiteDatabase db = getWritableDb();
			try {
				return db.update(getName(), values, "bill_date_int<=0 AND card_id=?", new String[] { id }) > 0;
			} finally {
				database.getWriteLock().unlock();
			}
		}
		return false;
	}

	public CreditCard getCardById(String cardId) {
		final Cursor cursor = database.getReadableDatabase().query(getName(), null, "card_id=?",
				new String[] { cardId }, null, null, null);
		try {
			if (cursor != null && cursor.moveToNext()) {
				// card_id is the primary key, so at most one row can match.
				return (CreditCard) readEntity(cursor);
			}
		} finally {
			closeCursor(cursor);
		}
		return null;
	}

	/**
	 * Cards whose bill day and due day are both known, that is, greater than 0.
	 */
	public List listCompleteCards() {
		final Cursor cursor = this.getReadableDb().query(getName(), null, "due_date_int>0 AND bill_date_int>0", null,
				null, null, null);
		try {
			return readList(cursor);
		} finally {
			closeCursor(cursor);
		}
	}

	/**
	 * Unlike updateStatement, this writes only when the stored statement_end_date is earlier than
	 * the instant FormatUtils.setToFirstOfMonth gives for the incoming statement end. A stored
	 * statement at or after that point is left as it is.
	 */
	public boolean updateExpiredStatement(CreditCard card) {
		final Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(card.getStatementEnd());
		FormatUtils.setToFirstOfMonth(cal);
		long monthStart = cal.getTimeInMillis();
		final SQLiteDatabase db = this.getWritableDb();
		final ContentValuesBuilder cvb = new ContentValuesBuilder();
		cvb.putLong("statement_start_date", card.getStatementStart());
		cvb.putLong("statement_end_date", card.getStatementEnd());
		cvb.putEncodedInt("balance", card.getBalance());
		cvb.putBoolean("current_repayed", card.isRepaid());
		database.getWriteLock().lock();
		try {
			return db.update(getName(), cvb.getValues(), "card_id=? AND statement_end_date<" + monthStart,
					new String[] { card.getCardId() }) > 0;
		} finally {
			database.getWriteLock().unlock();
		}
	}

	/**
	 * Rows missing a statement end or due day, restricted to those with a null server_card_id.
	 * Rows upgraded at version 7 got a server id copied in, so they never match.
	 */
	public List listIncompleteCards() {
		final Cursor cursor = this.getReadableDb().query(getName(),
				null, "(statement_end_date<=0 OR due_date_int<=0) AND server_card_id is null", null,
				null, null, null);
		try {
			return readList(cursor);
		} finally {
			closeCursor(cursor);
		}
	}

	/* (non-Javadoc)
	 * @see com.bravirel.commons.database.EntityDao#getDefinition()
	 */
	@Override
	protected TableDefinition getDefinition() {
		return cardTable;
	}

	public List listBankIds() {
		// Grouping by bank_id yields one entry per distinct bank, in ascending order, boxed as
		// Integer.
		final Cursor cursor = database.getReadableDatabase().query(getName(),
				new String[] { "bank_id" }, null, null, "bank_id", null, "bank_id");
		if (cursor != null) {
			List list = new ArrayList();
			try {
				while (cursor.moveToNext()) {
					int bankId = cursor.getInt(cursor.getColumnIndexOrThrow("bank_id"));
					list.add(bankId);
				}
			} finally {
				closeCursor(cursor);
			}
			return list;
		}
		// Null is returned only when the query gives no cursor; a table with no rows gives an
		// empty list.
		return null;
	}

	public List listCardsByRepayment() {
		// Unpaid rows (0) sort before paid rows (1), each group by payment_due_date ascending.
		return queryOrdered("current_repayed,payment_due_date");
	}

	public List listUnpaidCardsByDueDate() {
		final Cursor cursor = database.getReadableDatabase().query(getName(), null, "current_repayed=0", null, null,
				null, "payment_due_date");
		try {
			return readList(cursor);
		} finally {
			closeCursor(cursor);
		}
	}
}
