/*
 * Opens a process-wide singleton helper over template_data.db, a prebuilt file copied from an
 * asset. The first open compares version 3 with the version saved in AppPrefs: if the saved one is
 * at least 3 it tries the existing file, and if that fails or the saved one is lower it copies the
 * asset over the file, checks that it opens and saves version 3. The helper's tables are those of
 * SmsTemplateDao and SmsNumberDao.
 */
package com.bravirel.commons.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.bravirel.commons.util.AppPrefs;
import com.bravirel.commons.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TemplateDatabase extends TableDbHelper {

    private static volatile TemplateDatabase instance;
    private static Logger logger;
    private static List templateClasses;

    private static final int version = 3;
    private static final String templateDb = "template_data.db";

    static {
        logger = Logger.getInstance(TemplateDatabase.class);
    }

    static {
        templateClasses = new ArrayList();
        templateClasses.add(SmsTemplateDao.TABLE);
        templateClasses.add(SmsNumberDao.TABLE);
    }

    private TemplateDatabase(Context context) {
        super(context, templateDb, version);
    }

    /**
     * compress only matters on a call that copies the asset; once instance is set, every call
     * returns it.
     */
    static TemplateDatabase open(Context context, boolean compress) {

        if (instance == null) {
            synchronized (TemplateDatabase.class) {
                if (instance == null) {

                    File db = context.getDatabasePath(templateDb);
                    SQLiteDatabase database = null;
                    int oldVersion = AppPrefs.getDbInt(context, templateDb);

                    // e.g. a saved 3 reuses the existing file, while a saved 2 forces the asset to
                    // be copied again.
                    if (version <= oldVersion) {
                        database = SqliteUtils.openDatabase(db.getAbsolutePath());
                        logger.debug("db==null?" + Boolean.toString((database == null)));
                    } else {
                        logger.debug("rewrite db! newVersion:" + version + " oldVersion:" + oldVersion);
                    }

                    if (database == null) {
                        try {
                            SqliteUtils.copyAssetToFile(context, db, "data2.bazinga", compress);
                            database = SqliteUtils.openDatabase(db.getAbsolutePath());
                            if (database == null) {
                                // This error, like any other thrown while copying, is rethrown
                                // below, so instance stays null and the next open tries again.
                                throw new ExceptionInInitializerError("cannot open db");
                            }
                            AppPrefs.saveDbInt(context, templateDb, version);
                        } catch (Throwable e) {
                            if (database != null) {
                                database.close();
                            }
                            throw e;
                        }
                    }

                    if (database != null) {
                        // This handle served only to check the file opens; only the helper built
                        // next is kept.
                        database.close();
                    }

                    // The application context is stored so the singleton does not keep the
                    // caller's Activity alive.
                    instance = new TemplateDatabase(context.getApplicationContext());
                }
            }
        }

        return instance;
    }

    @Override
    protected List getTables() {
        return templateClasses;
    }
}
