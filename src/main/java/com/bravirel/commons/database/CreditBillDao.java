/*
 * Stores individual bill rows in rong360_credit_manager_bill and maps them to Bill objects.
 * Amount, description and card number are written through ContentValuesBuilder's encoded puts and
 * read back through ColumnCursor, which decrypts text and parses integers with a default. mapRow,
 * which the base class's readEntity and readList call, forwards to readBill, and saveEntity
 * forwards to insertBill, so reading and writing a row both stay in this class. No bill is written
 * for a card that CardCache.containsCard reports for the context.
 */
package com.bravirel.commons.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bravirel.commons.bill.Bill;
import com.bravirel.commons.constants.ConsumptionCategory;
import com.bravirel.creditmanager.sms.CardCache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 账单dao类
 */
public class CreditBillDao extends EntityDao {
	// 账单数据库脚本转换对象
	static final SqlScript billTable = new SqlScript(
			"rong360_credit_manager_bill");
	static {
		billTable
				.addStatement("CREATE TABLE IF NOT EXISTS rong360_credit_manager_bill (" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"amount TEXT, " +
				"type INTEGER DEFAULT -1, " +
				"date LONG, " +
				"description TEXT, " +
				"bill_list_id INTEGER, " +
				"card_id TEXT, " +
				"bank_id INTEGER, " +
				"card_number TEXT, " +
				"is_doubt INTEGER DEFAULT 0); ");

		billTable.addStatementForVersion(
				"ALTER TABLE rong360_credit_manager_bill ADD card_number TEXT;",
				7);

		billTable.addStatementForVersion(
				"ALTER TABLE rong360_credit_manager_bill ADD bank_id INTEGER;",
				7);

		// These two UPDATE statements fill the card_number and bank_id columns added just above by
		// copying them from the card list row with the same card_id. They depend on those ALTER
		// statements having run, and rows with no matching card get NULL.
		billTable
				.addStatementForVersion(
						"UPDATE rong360_credit_manager_bill SET card_number=(SELECT number FROM rong360_credit_manager_card_list WHERE rong360_credit_manager_bill.card_id=card_id);",
						7);

		billTable
				.addStatementForVersion(
						"UPDATE rong360_credit_manager_bill SET bank_id=(SELECT bank_id FROM rong360_credit_manager_card_list WHERE rong360_credit_manager_bill.card_id=card_id);",
						7);
	}

	@Override
	protected TableDefinition getDefinition() {
		return billTable;
	}

	public CreditBillDao(Context context) {
		super(context);
	}

	protected Bill readBill(ColumnCursor cursor) {
		Bill b = new Bill();
		// Each column maps to one Bill field, and insertBill writes the same pairs, so both
		// methods must change together.
		b.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
		b.setType(ConsumptionCategory.fromId(cursor.getInt(cursor
				.getColumnIndexOrThrow("type"))));
		b.setDate(cursor.getLong(cursor.getColumnIndexOrThrow("date")));
		b.setBillListId(cursor.getInt(cursor
				.getColumnIndexOrThrow("bill_list_id")));
		b.setCardId(cursor.getString(cursor.getColumnIndexOrThrow("card_id")));
		b.setDoubt(cursor.getInt(cursor.getColumnIndexOrThrow("is_doubt")) != 0);
		b.setDescription(cursor.getStringValue("description"));
		b.setAmount(cursor.getIntValue("amount", 0));
		b.setBankId(cursor.getInt(cursor.getColumnIndexOrThrow("bank_id")));
		b.setNumber(cursor.getStringValue("card_number"));
		return b;
	}

	/**
	 * Unlike readList, this loop returns an empty list rather than null when nothing matches,
	 * newest date first. listId is concatenated straight into the WHERE clause.
	 */
	public List getBillsByListId(int listId) {
		Cursor origin = database.getReadableDatabase().query(getTableName(),
				null, "bill_list_id=" + listId, null, null, null,
				"date DESC");
		try {
			List r = new ArrayList();
            while (origin != null && origin.moveToNext()) r.add(readEntity(origin));
            return r;
		} finally {
			closeCursor(origin);
		}
	}

    /**
     * Both bounds are inclusive and no order is requested. readList gives null when no row falls
     * in the range.
     */
    public List getBillsBetween(long start, long end) {
		Cursor origin = getReadableDb().query(getTableName(), null,
                "date>=" + start + " AND date<=" + end, null, null, null, null);
		try {
			return readList(origin);
		} finally {
			closeCursor(origin);
		}
	}

	/**
	 * Both bounds here are exclusive, so a bill dated exactly at from or to is left out, unlike
	 * getBillsBetween.
	 */
	public List getBillsByCardBetween(String cardId, long from, long to) {
		Cursor origin = database.getReadableDatabase().query(
                getTableName(), null, "card_id=? AND date>" + from
                + " AND date<" + to, new String[] { cardId }, null,
                null, null);
		try {
			// amount is encoded TEXT, so the positive-amount filter runs on the decoded values.
			// No rows still give null, as readList does.
			List r = readList(origin);
			if (r != null) {
				for (Iterator it = r.iterator(); it.hasNext();) {
					if (((Bill) it.next()).getAmount() <= 0) {
						it.remove();
					}
				}
			}
			return r;
		} finally {
			closeCursor(origin);
		}
	}

	/**
	 * Returns false without writing when CardCache reports the card, and otherwise true only if
	 * insert returns a row id. A null type is stored as -1, the same value the column defaults to.
	 */
	protected boolean insertBill(Bill b, SQLiteDatabase db) {
		// 卡片命中 CardCache 时不保存
		boolean isQuery = CardCache.containsCard(context,b.getCardId());
		if(!isQuery){
			ContentValuesBuilder vb = new ContentValuesBuilder();
			vb.putInteger("type", b.getType() == null ? -1 : b.getType().id);
			vb.putLong("date", b.getDate());
			vb.putInteger("bill_list_id", b.getBillListId());
			vb.putString("card_id", b.getCardId());
			vb.putInteger("is_doubt", b.isDoubt() ? 1 : 0);
			vb.putEncodedString("description", b.getDescription());
			vb.putEncodedInt("amount", b.getAmount());
			vb.putInteger("bank_id", b.getBankId());
			vb.putEncodedString("card_number", b.getNumber());
			return db.insert(getTableName(), null, vb.getValues()) != -1;
		}else{
			return false;
		}
	}

	@Override
	protected boolean saveEntity(Object obj, SQLiteDatabase db) {
		return insertBill((Bill) obj, db);
	}

	@Override
	protected Object mapRow(ColumnCursor cursor) {
		return readBill(cursor);
	}

	/**
	 * True only if at least one row with this card_id was deleted.
	 */
	public boolean deleteByCardId(String cardId) {
		return database.getWritableDatabase().delete(getTableName(),
				"card_id=?", new String[] { cardId }) > 0;
	}

	public long getEarliestDate() {
		Cursor origin = database.getReadableDatabase().query(getTableName(),
				new String[] { "MIN(date)" }, null, null, null, null, null);
		try {
			// An aggregate query always yields one row. With no bills, that row holds NULL,
			// which also gives -1.
			return origin != null && origin.moveToNext() && !origin.isNull(0) ? origin.getLong(0) : -1L;
		} finally {
			closeCursor(origin);
		}
	}

	/**
	 * Delegates to queryOrdered with the newest dates first.
	 */
	public List getAllBills() {
        return queryOrdered("date DESC");
	}
}
