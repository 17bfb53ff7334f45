/*
 * Keeps the SQLite database __elva__db_faqForm, which holds a faqs table and a sections table,
 * each keyed by an autoincrement _id. Any change of VERSION, up or down, first tells SdkManager
 * that the FAQ form tables are being reset. It then drops both tables and rebuilds them through
 * onCreate, so stored rows are thrown away rather than migrated. One shared instance is created
 * the first time InstanceHolder.INSTANCE is read.
 */
package app.faq;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import core.SdkManager;

import channel.ChannelUtils;

public class FaqDbHelper extends SQLiteOpenHelper {

    /**
     * Changing this number makes an existing database run onUpgrade or onDowngrade on its next
     * open, which empties both tables.
     */
    private static final int VERSION = 3;

    private FaqDbHelper(Context context) {
        super(context, "__elva__db_faqForm", null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLite has no boolean type, so isValid and isHelpFull are stored as INTEGER.
        db.execSQL(new StringBuilder()
                .append("CREATE TABLE faqs (")
                .append("_id INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append("faqId TEXT NOT NULL,")
                .append("publishId TEXT NOT NULL,")
                .append("sectionId TEXT NOT NULL,")
                .append("title TEXT NOT NULL,")
                .append("body TEXT NOT NULL,")
                .append("isValid INTEGER NOT NULL,")
                .append("isHelpFull INTEGER NOT NULL")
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
        // The reset notice is sent before the drop, while the old tables still exist.
        SdkManager.getInstance().onFaqFormTablesReset();
        dropTables(db);
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        SdkManager.getInstance().onFaqFormTablesReset();
        dropTables(db);
        onCreate(db);
    }

    /**
     * IF EXISTS lets this run even when a table was never created.
     */
    public void dropTables(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS faqs");
        db.execSQL("DROP TABLE IF EXISTS sections");
    }

    public static class InstanceHolder {
        /**
         * Class initialization runs this once, on first access, with the application context so
         * that no Activity is held; a null result from ChannelUtils.getContext() would make this
         * line throw.
         */
        public static final FaqDbHelper INSTANCE = new FaqDbHelper(ChannelUtils.getContext().getApplicationContext());
    }
}
