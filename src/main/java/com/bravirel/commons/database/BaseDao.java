/*
 * Abstract base for table access objects: it holds the helper that opens the database, takes the
 * table name and the create and upgrade SQL from the subclass's definition, and builds list reads
 * and saves on the subclass's readEntity and saveEntity hooks. Single saves run under the helper's
 * write lock, and saveAll wraps a batch in one transaction under that lock. close only drops
 * references, so any later query dereferences a null database.
 */
package com.bravirel.commons.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.bravirel.commons.util.Logger;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDao implements TableDefinition {

	protected Logger logger;
	protected Context context;
	protected volatile TableDbHelper database;
	protected boolean closed;

	/**
	 * ensureStore runs inside this constructor, before subclass field initializers, so getStore
	 * must not rely on subclass instance fields.
	 */
	BaseDao(Context context) {
		super();
		logger = Logger.getInstance(getClass());
		closed = false;

		this.context = context;

		database = ensureStore(context);
	}

	protected abstract TableDbHelper getStore(Context context);

	protected abstract Object readEntity(Cursor cursor);

	@Override
	public final String getName() {
		return getDefinition().getName();
	}

	/**
	 * The subclasses' name for getName().
	 */
	protected final String getTableName() {
		return getName();
	}

	@Override
	public final List getCreateSql() {
		return getDefinition().getCreateSql();
	}

	@Override
	public final List getUpgradeSql(int oldVersion, int newVersion) {
		return getDefinition().getUpgradeSql(oldVersion, newVersion);
	}

	/**
	 * A null orderBy leaves the order to SQLite; readList gives null when the table is empty.
	 */
	protected List queryOrdered(String orderBy) {
		Cursor cursor = database.getReadableDatabase().query(getName(), null, null, null, null, null, orderBy);
		try {
			return readList(cursor);
		} finally {
			closeCursor(cursor);
		}
	}

	/**
	 * Sets database at most once; the volatile field lets the outer check see a fully built helper
	 * without taking the lock.
	 */
	protected final TableDbHelper ensureStore(Context context) {
		if (database == null) {
			synchronized (this) {
				if (database == null) {
					database = getStore(context);
				}
			}
		}
		return database;
	}

	/**
	 * 批量保存Entity
	 */
	public final void saveAll(List entities) {
		// A null list does nothing, while an empty list still opens and commits an empty
		// transaction.
		if (entities != null) {
			final SQLiteDatabase db = database.getWritableDatabase();
			// Everything is saved in one transaction. An exception skips setTransactionSuccessful,
			// so all rows roll back. A saveEntity that returns false does not stop the commit.
			// The write lock is held for the whole transaction, so a concurrent save waits for the
			// lock rather than holding it while it waits for this transaction's connection.
			database.getWriteLock().lock();
			try {
				db.beginTransaction();
				try {
					for (Object entity : entities) {
						saveEntity(entity, db);
					}
					db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
				}
			} finally {
				database.getWriteLock().unlock();
			}
		}
	}

	/**
	 * 保存（或更新）Entity
	 *
	 * @return 是否成功
	 */
	public final boolean save(Object entity) {
		return saveInTransaction(entity, database.getWritableDatabase());
	}

	/**
	 * Begins no transaction itself: it calls saveEntity on whatever db the caller passes, so it
	 * also works inside a caller's own transaction.
	 */
	public final boolean saveInTransaction(Object entity, SQLiteDatabase db) {
		database.getWriteLock().lock();
		try {
			return saveEntity(entity, db);
		} finally {
			database.getWriteLock().unlock();
		}
	}

	protected abstract TableDefinition getDefinition();

	protected abstract boolean saveEntity(Object entity, SQLiteDatabase db);

	/**
	 * Returns null, not an empty list, when the cursor is null or has no rows; otherwise one
	 * entity per row, reading on from the cursor's current position.
	 */
	protected List readList(Cursor cursor) {
		List resultList = null;
		if (cursor != null && cursor.getCount() >= 1) {
			resultList = new ArrayList();
			while (cursor.moveToNext()) {
				resultList.add(readEntity(cursor));
			}
		}
		return resultList;
	}

	/**
	 * A null cursor is ignored, and one already closed is logged as an error instead of closed
	 * again.
	 */
	protected void closeCursor(Cursor cursor) {
		if (cursor != null && cursor.isClosed()) {
			logger.error("close CursorSafe:" + cursor.toString() + " cursor closed:" + cursor.isClosed());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}

	public boolean isClosed() {
		return closed;
	}

	public void close() {
		database = null;
		context = null;
		closed = true;
	}

	public SQLiteDatabase getReadableDb() {
		return database.getReadableDatabase();
	}

	public SQLiteDatabase getWritableDb() {
		return database.getWritableDatabase();
	}

	/**
	 * e.g. a table of 12 rows returns 12; the long count is cast to int.
	 */
	public final int countRows() {
		SQLiteStatement statement = database.getReadableDatabase().compileStatement("select count(*) from " + getName());

		long countRows = statement.simpleQueryForLong();

		statement.close();

		return (int) countRows;
	}
}
