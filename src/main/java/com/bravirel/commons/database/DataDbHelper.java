/*
 * Holds the single helper for "datadb.db" at schema version 8, together with the list of every
 * table definition it serves to the base helper. On first use, getInstance checks that the
 * database file opens. If it does not, getInstance copies the asset "data.bazinga" to that path
 * and tries once more before failing.
 */
package com.bravirel.commons.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.bravirel.commons.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class DataDbHelper extends TableDbHelper {

	/**
	 * volatile makes the double-checked locking in getInstance publish a fully built instance.
	 */
	private static volatile DataDbHelper instance;

	private static Logger log = Logger.getInstance(DataDbHelper.class);

	private static List daos = new ArrayList();

	static {
		daos.add(CreditBillListDao.billListTable);
		daos.add(CreditBillDao.billTable);
		daos.add(BillSmsDao.table);
		daos.add(ParsedBillDao.parsedTable);
		daos.add(CardDao.cardTable);
		daos.add(BankServiceInfoDao.table);
		daos.add(BankDao.table);
		daos.add(BankServiceDao.table);
		daos.add(EmailDao.emailTable);
		daos.add(CardAnnualFeeDao.table);
		daos.add(NewsDao.newsTable);
		daos.add(UnparsedBillSmsDao.table);
	}

	private DataDbHelper(Context context) {
		// Version 8 matches the highest version used by CardDao's upgrade statements.
		super(context, "datadb.db", 8);
	}

	static DataDbHelper getInstance(Context context) {
		if (instance == null) {
			synchronized (DataDbHelper.class) {
				if (instance == null) {
					SQLiteDatabase db = null;
					final File dbFile = context.getDatabasePath("datadb.db");
					db = SqliteUtils.openDatabase(dbFile.getAbsolutePath());
					log.debug("db==null?" + Boolean.toString(db == null));
					try {
						if (db == null) {
							SqliteUtils.copyAssetToFile(context, dbFile, "data.bazinga", true);
							db = SqliteUtils.openDatabase(dbFile.getAbsolutePath());
							// A second failure is fatal: ExceptionInInitializerError escapes and
							// no instance is created.
							if (db == null) {
								throw new ExceptionInInitializerError("cannot open db");
							}
						}
					} finally {
						if (db != null) {
							// The opened database is only a check that the file is usable, so it
							// is closed before the helper is built.
							db.close();
						}
					}
					// The application context keeps the shared helper from holding a shorter-lived
					// context.
					instance = new DataDbHelper(context.getApplicationContext());
				}
			}
		}
		return instance;
	}

	@Override
	protected List getTables() {
		return daos;
	}

}
