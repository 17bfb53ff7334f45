package app.country;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

import db.coroutines.CoroutinesDbHelper;
import kotlin.coroutines.Continuation;

/**
 * CountryDao on Room: the query runs on the database's query executor through
 * CoroutinesDbHelper, and the row (id, code, name_en, name_cn) becomes a CountryEntity.
 */
public final class CountryDaoImpl implements CountryDao {
    private final RoomDatabase __db;

    public CountryDaoImpl(RoomDatabase __db) {
        this.__db = __db;
    }

    @Override
    public Object getCountryNameByCountryCode(final String code, final Continuation<? super CountryEntity> continuation) {
        final String _sql = "SELECT * FROM country WHERE code = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (code == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, code);
        }
        return CoroutinesDbHelper.execute(__db, false, new Callable<CountryEntity>() {
            @Override
            public CountryEntity call() {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _id = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _code = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
                    final int _nameEn = CursorUtil.getColumnIndexOrThrow(_cursor, "name_en");
                    final int _nameCn = CursorUtil.getColumnIndexOrThrow(_cursor, "name_cn");
                    if (!_cursor.moveToFirst()) {
                        return null;
                    }
                    return new CountryEntity(_cursor.getInt(_id), _cursor.getString(_code),
                            _cursor.getString(_nameEn), _cursor.getString(_nameCn));
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }
}
