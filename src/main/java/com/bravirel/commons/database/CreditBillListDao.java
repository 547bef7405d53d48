/*
 * Keeps one statement summary per card and statement end date in rong360_credit_manager_bill_list,
 * mapped to BillSummary objects. saveBillList decides whether a new summary is inserted, replaces
 * a same-month row or is dropped, based on the created_by value of the stored row and of the
 * incoming one. The charge columns are stored encoded and read back as integers defaulting to 0.
 * Other methods update single charge columns, count or list rows by card, or delete all rows of a
 * card.
 */
package com.bravirel.commons.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bravirel.commons.bill.BillSummary;
import com.bravirel.commons.util.FormatUtils;
import com.bravirel.creditmanager.sms.CardCache;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 账单状态dao类
 */
public class CreditBillListDao extends EntityDao{
	// 账单列表表的建表及升级脚本
	static final SqlScript billListTable = new SqlScript("rong360_credit_manager_bill_list");

	static {
		// _id is a plain column here, not a key. The UNIQUE constraint on card_id and
		// statement_end_date makes an insert with an existing pair fail.
		billListTable.addStatement("CREATE TABLE IF NOT EXISTS rong360_credit_manager_bill_list (" +
				"_id INTEGER, " +
				"card_id TEXT, " +
				"bank_id INTEGER, " +
				"statement_start_date LONG, " +
				"statement_end_date LONG, " +
				"new_charges TEXT, " +
				"doubt_count TEXT, " +
				"total_charges TEXT, " +
				"base_penalty TEXT, " +
				"created_by INTEGER DEFAULT 0, " +
				"UNIQUE(card_id,statement_end_date)); ");
		billListTable.addStatementForVersion("ALTER TABLE rong360_credit_manager_bill_list ADD base_penalty TEXT;",2);
		billListTable.addStatementForVersion("ALTER TABLE rong360_credit_manager_bill_list ADD total_charges TEXT;",2);
		billListTable.addStatementForVersion("ALTER TABLE rong360_credit_manager_bill_list ADD created_by INTEGER DEFAULT 0;",7);
	}

	@Override
	protected TableDefinition getDefinition() {
		return billListTable;
	}

	public CreditBillListDao(Context context) {
		super(context);
	}

	protected BillSummary readBillList(ColumnCursor cursor) {
		BillSummary b = new BillSummary();
		// saveBillList writes the same pairs, so both methods must change together.
		b.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
		b.setCardId(cursor.getString(cursor.getColumnIndexOrThrow("card_id")));
		b.setBankId(cursor.getInt(cursor.getColumnIndexOrThrow("bank_id")));
		b.setStatementStart(cursor.getLong(cursor
				.getColumnIndexOrThrow("statement_start_date")));
		b.setEndDate(cursor.getLong(cursor
				.getColumnIndexOrThrow("statement_end_date")));
		b.setAmountDue(cursor.getIntValue("new_charges", 0));
		b.setDoubtCount(cursor.getIntValue("doubt_count", 0));
		b.setTotalCharges(cursor.getIntValue("total_charges", 0));
		b.setBasePenalty(cursor.getIntValue("base_penalty", 0));
		b.setCreatedBy(cursor.getInt(cursor
				.getColumnIndexOrThrow("created_by")));
		return b;
	}

	/**
	 * Matches the exact end date, not the month window saveBillList uses, and returns true only if
	 * some row changed.
	 */
	public boolean updateCharges(BillSummary bill) {
		SQLiteDatabase db = database.getWritableDatabase();
		ContentValuesBuilder cb = new ContentValuesBuilder();
		cb.putEncodedInt("total_charges", bill.getTotalCharges());
		cb.putEncodedInt("base_penalty", bill.getBasePenalty());
		return db.update(
                "rong360_credit_manager_bill_list", cb.getValues(),
				"card_id=? AND statement_end_date=" + bill.getEndDate(),
				new String[] { bill.getCardId() }) > 0;
	}

	protected boolean saveBillList(BillSummary b, SQLiteDatabase db) {
		// 卡片命中 CardCache 时不保存
		boolean isQuery = CardCache.containsCard(context,b.getCardId());
		if(!isQuery){
			// The window runs from c as set by FormatUtils.setToFirstOfMonth to one millisecond
			// before the same point one calendar month later. Any stored summary for this card
			// whose end date falls in that window counts as the same statement.
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(b.getEndDate());
			FormatUtils.setToFirstOfMonth(c);
			long start = c.getTimeInMillis();
			c.add(Calendar.MONTH, 1);
			long end = c.getTimeInMillis() - 1;
			String whereClause = "card_id=? AND statement_end_date>=" + start + " AND statement_end_date<=" + end;
			Cursor cursor = db.query(getTableName(), new String[] { "rowid","created_by" }, whereClause,
					new String[] { b.getCardId() }, null, null, null);
			try {
				// Only the first matching row is examined. A stored created_by of 0 is never
				// overwritten, and an incoming 2 never replaces a stored 1 or 2. Every other pair,
				// such as stored 1 and incoming 0, overwrites the row in place through its rowid
				// with all fields of b.
				if (cursor != null && cursor.moveToNext()) {
					long rowId = cursor.getLong(0);
					int createdBy = cursor.getInt(1);
					// 同月已有记录时，按其来源决定是否覆盖
					if(createdBy == 0) return false;
					if(createdBy == 1 && b.getCreatedBy() == 2) return false;
					if(createdBy == 2 && b.getCreatedBy() == 2) return false;
                    ContentValuesBuilder cb = new ContentValuesBuilder();
					cb.putInteger("_id", b.getId());
					cb.putString("card_id", b.getCardId());
					cb.putInteger("bank_id", b.getBankId());
					cb.putLong("statement_start_date", b.getStatementStart());
					cb.putLong("statement_end_date", b.getEndDate());
					cb.putEncodedInt("new_charges", b.getAmountDue());
					cb.putEncodedInt("doubt_count", b.getDoubtCount());
					cb.putEncodedInt("total_charges", b.getTotalCharges());
					cb.putEncodedInt("base_penalty", b.getBasePenalty());
					cb.putInteger("created_by", b.getCreatedBy());
					return db.update(getTableName(), cb.getValues(), "rowid=" + rowId, null) > 0;
				}
			} finally {
				closeCursor(cursor);
			}
			// Reached only when no stored row for the card falls in the window, so a new row is
			// inserted with every field of b.
			ContentValuesBuilder cb = new ContentValuesBuilder();
			cb.putInteger("_id", b.getId());
			cb.putString("card_id", b.getCardId());
			cb.putInteger("bank_id", b.getBankId());
			cb.putLong("statement_start_date", b.getStatementStart());
			cb.putLong("statement_end_date", b.getEndDate());
			cb.putEncodedInt("new_charges", b.getAmountDue());
			cb.putEncodedInt("doubt_count", b.getDoubtCount());
			cb.putEncodedInt("total_charges", b.getTotalCharges());
			cb.putEncodedInt("base_penalty", b.getBasePenalty());
			cb.putInteger("created_by", b.getCreatedBy());
			return db.insert(getTableName(), null, cb.getValues()) != -1;
		}else{
			return false;
		}
	}

	@Override
	protected boolean saveEntity(Object obj, SQLiteDatabase db) {
		return saveBillList((BillSummary) obj, db);
	}

	/**
	 * Holds the lock from database.getWriteLock() during the update. Only rows whose created_by is
	 * 1 or 2 and whose end date is exactly lastEndDate are changed, so rows with created_by 0 keep
	 * their new_charges.
	 */
	public boolean updateNewCharges(String cardId, long lastEndDate, int newCharges) {
		ContentValuesBuilder cb = new ContentValuesBuilder();
		cb.putEncodedInt("new_charges", newCharges);
		SQLiteDatabase db = getWritableDb();
		database.getWriteLock().lock();
		try {
			return db.update(getTableName(), cb.getValues(),
					"card_id=? AND created_by in (1,2) AND statement_end_date=" + lastEndDate,
					new String[] { cardId }) > 0;
		} finally {
			database.getWriteLock().unlock();
		}
	}

	/**
	 * Counts rows with created_by 0 for the card. A missing cursor gives 0.
	 */
	public int countManualBills(String cardId) {
		Cursor cursor = database.getReadableDatabase().query(getTableName(),
				new String[] { "count(*)" }, "card_id=? AND created_by=0", new String[] { cardId }, null, null, null);
		try {
			return cursor != null && cursor.moveToNext() ? cursor.getInt(0)
					: 0;
		} finally {
			closeCursor(cursor);
		}
	}

	@Override
	protected Object mapRow(ColumnCursor cursor) {
		return readBillList(cursor);
	}

	public boolean deleteByCardId(String cardId) {
        return database.getWritableDatabase().delete(getTableName(),
                "card_id=?", new String[] { cardId }) > 0;
    }

	/**
	 * Returns null only when the query gives no cursor, and an empty list when the card has no
	 * rows. Results are ordered by end date, latest first.
	 */
	public List getBillLists(String cardId) {
		Cursor origin = database.getReadableDatabase().query(getTableName(),
				null, "card_id=?", new String[] { cardId }, null, null,
				"statement_end_date DESC");
		try {
			if (origin == null)
				return null;
			List lists = new ArrayList();
            while (origin.moveToNext()) lists.add(readEntity(origin));
            return lists;
		} finally {
			closeCursor(origin);
		}
	}

	/**
	 * Only rows with created_by 0 contribute, as Long values, latest first. The list is empty
	 * rather than null when none exist.
	 */
	public List getStatementEndDates(String cardId) {
		Cursor cursor = database.getReadableDatabase().query(getTableName(),
				new String[] { "statement_end_date" }, "card_id=? AND created_by=0",
				new String[] { cardId }, null, null, "statement_end_date DESC");
		List dates = new ArrayList();
		try {
			while (cursor != null && cursor.moveToNext()) {
				dates.add(cursor.getLong(cursor
						.getColumnIndexOrThrow("statement_end_date")));
			}
		} finally {
			closeCursor(cursor);
		}
		return dates;
	}

    /**
     * The first row of the descending order is the summary with the latest end date. The result is
     * null when the card has none.
     */
    public BillSummary getLatestBillList(String cardId) {
		Cursor origin = database.getReadableDatabase().query(
                getTableName(), null, "card_id=?",
                new String[] { cardId }, null, null, "statement_end_date DESC");
		try {
			return origin != null && origin.moveToNext() ? (BillSummary) readEntity(origin) : null;
		} finally {
			closeCursor(origin);
		}
	}
	
	@Override
	public void close() {
	    super.close();
	}
}
