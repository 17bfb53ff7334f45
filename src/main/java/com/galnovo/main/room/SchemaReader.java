package com.galnovo.main.room;

import android.database.Cursor;

import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

/**
 * Reads the parts of an existing table's schema that CountryDatabase_Impl compares with what it
 * expects: the column pairs of its foreign keys (PRAGMA foreign_key_list rows) and one index
 * (PRAGMA index_xinfo). Room 2.2.5 keeps its own readers for these private to TableInfo.
 */
final class SchemaReader {
    private SchemaReader() {
    }

    /** One row of PRAGMA foreign_key_list: key id, the column's place in the key, from and to. */
    static final class ForeignKeyColumn implements Comparable<ForeignKeyColumn> {
        final int id;
        final int sequence;
        final String from;
        final String to;

        ForeignKeyColumn(int id, int sequence, String from, String to) {
            this.id = id;
            this.sequence = sequence;
            this.from = from;
            this.to = to;
        }

        @Override
        public int compareTo(ForeignKeyColumn o) {
            int byId = Integer.compare(id, o.id);
            return byId != 0 ? byId : Integer.compare(sequence, o.sequence);
        }
    }

    /** Every row of the foreign_key_list cursor, ordered by key id and then by place in the key. */
    static List<ForeignKeyColumn> readForeignKeyFieldMappings(Cursor cursor) {
        int idIndex = cursor.getColumnIndex("id");
        int seqIndex = cursor.getColumnIndex("seq");
        int fromIndex = cursor.getColumnIndex("from");
        int toIndex = cursor.getColumnIndex("to");
        List<ForeignKeyColumn> result = new ArrayList<>();
        int count = cursor.getCount();
        for (int i = 0; i < count; i++) {
            cursor.moveToPosition(i);
            result.add(new ForeignKeyColumn(cursor.getInt(idIndex), cursor.getInt(seqIndex),
                    cursor.getString(fromIndex), cursor.getString(toIndex)));
        }
        Collections.sort(result);
        return result;
    }

    /** The index called name with its key columns in order, or null when they can't be read. */
    static TableInfo.Index readIndex(SupportSQLiteDatabase db, String name, boolean unique) {
        Cursor cursor = db.query("PRAGMA index_xinfo(`" + name + "`)");
        try {
            int seqnoIndex = cursor.getColumnIndex("seqno");
            int cidIndex = cursor.getColumnIndex("cid");
            int nameIndex = cursor.getColumnIndex("name");
            if (seqnoIndex == -1 || cidIndex == -1 || nameIndex == -1) {
                return null;
            }
            TreeMap<Integer, String> columns = new TreeMap<>();
            while (cursor.moveToNext()) {
                // cid -1 is the row id SQLite appends to every index, not a key column
                if (cursor.getInt(cidIndex) < 0) {
                    continue;
                }
                columns.put(cursor.getInt(seqnoIndex), cursor.getString(nameIndex));
            }
            return new TableInfo.Index(name, unique, new ArrayList<>(columns.values()));
        } finally {
            cursor.close();
        }
    }
}
