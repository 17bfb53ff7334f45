/*
 * Keeps the SQLite database __elva__db_faqyymodule, with faqs and sections tables laid out like
 * the FAQ form database plus three extra faqs columns. Any version change, up or down, calls
 * SdkManager.onFaqModuleTablesReset, drops both tables and recreates them, so old rows are lost
 * rather than migrated. A single instance is built on first access to InstanceHolder.INSTANCE.
 */
package app.faq;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import core.SdkManager;

import channel.ChannelUtils;

public class FaqModuleDbHelper extends SQLiteOpenHelper {

    /**
     * Raising or lowering this wipes both tables on devices that already have the database.
     */
    private static final int VERSION = 3;

    private FaqModuleDbHelper(Context context) {
        super(context, "__elva__db_faqyymodule", null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // lastUpdateTime, lastUpdateDate and imgUrl have no NOT NULL, so inserts may leave them
        // empty; every other faqs column must be given.
        db.execSQL(new StringBuilder()
                .append("CREATE TABLE faqs (")
                .append("_id INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append("faqId TEXT NOT NULL,")
                .append("publishId TEXT NOT NULL,")
                .append("sectionId TEXT NOT NULL,")
                .append("title TEXT NOT NULL,")
                .append("body TEXT NOT NULL,")
                .append("isValid INTEGER NOT NULL,")
                .append("isHelpFull INTEGER NOT NULL,")
                .append("lastUpdateTime TEXT,")
                .append("lastUpdateDate TEXT,")
                .append("imgUrl TEXT")
                .append(");")
                .toString());

        db.execSQL(new StringBuilder()
                .append("CREATE TABLE sections (")
                .append("_id INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append("sectionId TEXT NOT NULL,")
                .append("title TEXT NOT NULL,")
                .append("isValid INTEGER NOT NULL")
                .append(");")
                .toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The callback runs before the drop, so it fires while the old tables are still present.
        SdkManager.getInstance().onFaqModuleTablesReset();
        dropTables(db);
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        SdkManager.getInstance().onFaqModuleTablesReset();
        dropTables(db);
        onCreate(db);
    }

    /**
     * IF EXISTS keeps this from failing when a table is absent.
     */
    public void dropTables(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS faqs");
        db.execSQL("DROP TABLE IF EXISTS sections");
    }

    public static class InstanceHolder {
        /**
         * Built once by class initialization on first read, using the application context so that
         * no Activity outlives its screen.
         */
        public static final FaqModuleDbHelper INSTANCE = new FaqModuleDbHelper(ChannelUtils.getContext().getApplicationContext());
    }
}
