/*
 * Stores parsed transaction records in bill_parsed and maps them to RangeConfig objects. Amount,
 * description and card number are encoded on write and decoded by ColumnCursor on read. Each
 * record is unique by from_sms, so saving a record for an SMS id already stored replaces the
 * earlier row. The query methods take a date range or a start date, optionally limited to one
 * card, and the two delete methods hold the lock from database.getWriteLock() while they run.
 */
package com.bravirel.commons.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bravirel.commons.bill.RangeConfig;
import com.bravirel.creditmanager.sms.CardCache;

import java.util.List;

/**
 * 交易信息表dao类
 */
public class ParsedBillDao extends EntityDao {
	static final SqlScript parsedTable = new SqlScript("bill_parsed");

	static {
		parsedTable
		.addStatement("CREATE TABLE IF NOT EXISTS bill_parsed (" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"amount TEXT, " +
				"template_type INTEGER DEFAULT 0, " +
				"bank_id INTEGER, " +
				"card_number TEXT, " +
				"date LONG, " +
				"description TEXT, " +
				"from_sms INTEGER, " +
				"template_id INTEGER, " +
				"card_id TEXT, " +
				"UNIQUE(from_sms));");
		// Because of IF NOT EXISTS, running this for version 7 creates the table only where it is
		// missing and leaves an existing table and its rows untouched.
		parsedTable.addStatementForVersion("CREATE TABLE IF NOT EXISTS bill_parsed (" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"amount TEXT, " +
				"template_type INTEGER DEFAULT 0, " +
				"bank_id INTEGER, " +
				"card_number TEXT, " +
				"date LONG, " +
				"description TEXT, " +
				"from_sms INTEGER, " +
				"template_id INTEGER, " +
				"card_id TEXT, " +
				"UNIQUE(from_sms));",7);
	}
	
	@Override
	protected TableDefinition getDefinition() {
		return parsedTable;
	}

	public ParsedBillDao(Context context) {
		super(context);
	}

	protected RangeConfig readParsedBill(ColumnCursor cursor) {
		RangeConfig b = new RangeConfig();
		b.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
		b.setAmount(cursor.getIntValue("amount", 0));
		b.setDescription(cursor.getStringValue("description"));
		// insertParsedBill writes the same pairs.
		b.setTemplateType(cursor.getInt(cursor.getColumnIndexOrThrow("template_type")));
		b.setDate(cursor.getLong(cursor.getColumnIndexOrThrow("date")));
		b.setCardId(cursor.getString(cursor.getColumnIndexOrThrow("card_id")));
		b.setSmsId(cursor.getInt(cursor.getColumnIndexOrThrow("from_sms")));
		b.setBankId(cursor.getInt(cursor.getColumnIndexOrThrow("bank_id")));
		b.setNumber(cursor.getStringValue("card_number"));
		b.setTemplateId(cursor.getInt(cursor.getColumnIndexOrThrow("template_id")));
		return b;
	}

	/**
	 * Both bounds are inclusive and rows come in no requested order. The result is null when
	 * nothing matches.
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
	 * Returns rows dated at or after since for the card, newest first, or null when there are
	 * none.
	 */
	public List getBillsSinceByCard(long since, String cardId) {
		Cursor origin = getReadableDb().query(getTableName(), null,
                "card_id=? AND date>=" + since, new String[] { cardId }, null,
                null, "date DESC");
		try {
			return readList(origin);
		} finally {
			closeCursor(origin);
		}
	}

    /**
     * Both bounds are inclusive. Returns true only if at least one row was deleted while the write
     * lock was held.
     */
    public boolean deleteBillsInRange(long start, long end, String cardId) {
        database.getWriteLock().lock();
        try {
            return database.getWritableDatabase()
                    .delete(getTableName(), "card_id=? AND date>=" + start
                            + " AND date<=" + end, new String[]{cardId}) > 0;
        } finally {
            database.getWriteLock().unlock();
        }
    }

	/**
	 * CONFLICT_REPLACE with UNIQUE(from_sms) makes a second record for the same SMS delete the old
	 * row and insert this one under a new _id, so the call succeeds instead of failing. A card
	 * that CardCache reports still returns false without writing.
	 */
	protected boolean insertParsedBill(RangeConfig b, SQLiteDatabase db) {
		// 卡片命中 CardCache 时不保存
		boolean isQuery = CardCache.containsCard(context,b.getCardId());
		if(!isQuery){
			ContentValuesBuilder cb = new ContentValuesBuilder();
			cb.putEncodedInt("amount", b.getAmount());
			cb.putEncodedString("description", b.getDescription());
			cb.putInteger("template_type", b.getTemplateType());
			cb.putLong("date", b.getDate());
			cb.putString("card_id", b.getCardId());
			cb.putInteger("from_sms", b.getSmsId());
			cb.putInteger("bank_id", b.getBankId());
			cb.putEncodedString("card_number", b.getNumber());
			cb.putInteger("template_id", b.getTemplateId());
			return db.insertWithOnConflict(getTableName(), null,
					cb.getValues(), SQLiteDatabase.CONFLICT_REPLACE) != -1;
		}else{
			return false;
		}
	}

	@Override
	protected boolean saveEntity(Object obj, SQLiteDatabase db) {
		return insertParsedBill((RangeConfig) obj, db);
	}

	@Override
	protected Object mapRow(ColumnCursor cursor) {
		return readParsedBill(cursor);
	}

	public List getBillsBetweenByCard(long start, long end, String cardId) {
		Cursor origin = getReadableDb().query(getTableName(), null,
				"card_id=? AND date>=" + start + " AND date<=" + end,
				new String[] { cardId }, null, null, "date DESC");
		try {
			return readList(origin);
		} finally {
			closeCursor(origin);
		}
	}

	/**
	 * Holds the write lock like deleteBillsInRange. Returns true only if some row of the card was
	 * removed.
	 */
	public boolean deleteByCardId(String cardId) {
		database.getWriteLock().lock();
		try {
			return database.getWritableDatabase().delete(getTableName(),
					"card_id=?", new String[] { cardId }) > 0;
		} finally {
			database.getWriteLock().unlock();
		}
	}

	/**
	 * Sums only rows with amount<0 in the inclusive range. With no such row, the result is 0.
	 */
	public int sumNegativeAmounts(long start, long end, String cardId) {
		// For example, amounts -300, 500 and -200 in the range give -500. A null list from
		// readList leaves the sum at 0.
		List bills = getBillsBetweenByCard(start, end, cardId);
		int sum = 0;
		if (bills != null) {
			for (Object o : bills) {
				int amount = ((RangeConfig) o).getAmount();
				if (amount < 0) {
					sum += amount;
				}
			}
		}
		return sum;
	}

	/**
	 * Returns every parsed record through queryOrdered, newest first.
	 */
	public List getAllParsedBills() {
		return queryOrdered("date DESC");
	}
}
