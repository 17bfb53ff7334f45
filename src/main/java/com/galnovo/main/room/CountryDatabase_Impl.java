/*
 * Room database implementation holding one table, country, at schema version 2. createOpenHelper
 * builds a RoomOpenHelper whose delegate creates, drops, validates and opens the schema, then
 * hands it to the configured SQLite helper factory. onOpen stores the open database and starts
 * invalidation tracking, which createInvalidationTracker limits to the country table.
 * clearAllTables empties the table, and countryDao lazily builds the single CountryDaoImpl shared
 * through this instance.
 */
package com.galnovo.main.room;

import android.content.Context;
import android.database.Cursor;

import app.country.CountryDao;
import app.country.CountryDaoImpl;

import androidx.sqlite.db.SimpleSQLiteQuery;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class CountryDatabase_Impl extends CountryDatabase {
  /**
   * Volatile so that the unlocked read in countryDao sees a DAO fully built by another thread.
   */
  public volatile CountryDao _countryDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 2 is the schema version given to the delegate; the first string after the delegate is the
    // same identity hash that createAllTables stores in room_master_table.
    final RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `country` (`id` INTEGER NOT NULL, `code` TEXT NOT NULL, `name_en` TEXT NOT NULL, `name_cn` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Records the schema's identity hash next to the new table, using the same string passed
        // to RoomOpenHelper below, so a later open can check the file against this schema.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '63afe05744dcdb0c9945226d79781350')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the country table; room_master_table stays in place.
        _db.execSQL("DROP TABLE IF EXISTS `country`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null-checked before looping; each registered callback is notified in list
        // order.
        if (mCallbacks != null) {
          for (Callback _callback : mCallbacks) {
            _callback.onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stored first, then the invalidation tracker is set up on this same database before the
        // callbacks run.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (Callback _callback : mCallbacks) {
            _callback.onOpen(_db);
          }
        }
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected shape of country: id is the only primary-key column (position 1), every column
        // is NOT NULL with no default, and there are no foreign keys or indices.
        final HashMap<String, TableInfo.Column> _columnsCountry = new HashMap<String, TableInfo.Column>(4);
        _columnsCountry.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsCountry.put("code", new TableInfo.Column("code", "TEXT", true, 0, null, 1));
        _columnsCountry.put("name_en", new TableInfo.Column("name_en", "TEXT", true, 0, null, 1));
        _columnsCountry.put("name_cn", new TableInfo.Column("name_cn", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCountry = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCountry = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCountry = new TableInfo("country", _columnsCountry, _foreignKeysCountry, _indicesCountry);
        final SupportSQLiteDatabase _frameworkDb = _db;

        // columns of the table as it exists in the database
        final Cursor _cursorColumns = _frameworkDb.query(new SimpleSQLiteQuery("PRAGMA table_info(`country`)"));
        final HashMap<String, TableInfo.Column> _existingColumns = new HashMap<String, TableInfo.Column>();
        try {
          // With no result columns the map stays empty, so the comparison below reports a
          // mismatch.
          if (_cursorColumns.getColumnCount() > 0) {
            final int _nameIndex = _cursorColumns.getColumnIndex("name");
            final int _typeIndex = _cursorColumns.getColumnIndex("type");
            final int _notNullIndex = _cursorColumns.getColumnIndex("notnull");
            final int _pkIndex = _cursorColumns.getColumnIndex("pk");
            final int _defaultValueIndex = _cursorColumns.getColumnIndex("dflt_value");
            while (_cursorColumns.moveToNext()) {
              final String _name = _cursorColumns.getString(_nameIndex);
              final String _type = _cursorColumns.getString(_typeIndex);
              final boolean _notNull = _cursorColumns.getInt(_notNullIndex) != 0;
              // 0 for a column outside the primary key, otherwise its 1-based position within it;
              // for this table id must read 1 to match.
              final int _primaryKeyPosition = _cursorColumns.getInt(_pkIndex);
              final String _defaultValue = _cursorColumns.getString(_defaultValueIndex);
              _existingColumns.put(_name, new TableInfo.Column(_name, _type, _notNull, _primaryKeyPosition, _defaultValue, 2));
            }
          }
        } finally {
          _cursorColumns.close();
        }

        // foreign keys of the existing table
        final HashSet<TableInfo.ForeignKey> _existingForeignKeys = new HashSet<TableInfo.ForeignKey>();
        final Cursor _cursorForeignKeys = _frameworkDb.query(new SimpleSQLiteQuery("PRAGMA foreign_key_list(`country`)"));
        try {
          final int _idIndex = _cursorForeignKeys.getColumnIndex("id");
          final int _seqIndex = _cursorForeignKeys.getColumnIndex("seq");
          final int _tableIndex = _cursorForeignKeys.getColumnIndex("table");
          final int _onDeleteIndex = _cursorForeignKeys.getColumnIndex("on_delete");
          final int _onUpdateIndex = _cursorForeignKeys.getColumnIndex("on_update");
          // Reads every (id, from, to) column mapping up front; the loop below groups them by key
          // id.
          final List<SchemaReader.ForeignKeyColumn> _mappings = SchemaReader.readForeignKeyFieldMappings(_cursorForeignKeys);
          final int _count = _cursorForeignKeys.getCount();
          for (int _i = 0; _i < _count; _i++) {
            _cursorForeignKeys.moveToPosition(_i);
            // A multi-column key spans several rows with seq 0, 1, …; only the seq 0 row creates
            // the ForeignKey, and the from/to lists gather all mappings with that id. For example,
            // rows (id 0, seq 0) and (id 0, seq 1) give one key with two column pairs.
            if (_cursorForeignKeys.getInt(_seqIndex) == 0) {
              final int _id = _cursorForeignKeys.getInt(_idIndex);
              final ArrayList<String> _fromColumns = new ArrayList<String>();
              final ArrayList<String> _toColumns = new ArrayList<String>();
              for (SchemaReader.ForeignKeyColumn _mapping : _mappings) {
                if (_mapping.id == _id) {
                  _fromColumns.add(_mapping.from);
                  _toColumns.add(_mapping.to);
                }
              }
              _existingForeignKeys.add(new TableInfo.ForeignKey(_cursorForeignKeys.getString(_tableIndex), _cursorForeignKeys.getString(_onDeleteIndex),
                      _cursorForeignKeys.getString(_onUpdateIndex), _fromColumns, _toColumns));
            }
          }
        } finally {
          _cursorForeignKeys.close();
        }

        // indices of the existing table; null when they cannot be read completely
        final Cursor _cursorIndices = _frameworkDb.query(new SimpleSQLiteQuery("PRAGMA index_list(`country`)"));
        HashSet<TableInfo.Index> _existingIndices = null;
        try {
          final int _nameIndex = _cursorIndices.getColumnIndex("name");
          final int _originIndex = _cursorIndices.getColumnIndex("origin");
          final int _uniqueIndex = _cursorIndices.getColumnIndex("unique");
          if (_nameIndex != -1 && _originIndex != -1 && _uniqueIndex != -1) {
            final HashSet<TableInfo.Index> _foundIndices = new HashSet<TableInfo.Index>();
            boolean _complete = true;
            while (_cursorIndices.moveToNext()) {
              // Only indices made by CREATE INDEX (origin c) are compared; those SQLite creates
              // for PRIMARY KEY or UNIQUE constraints are skipped.
              if (!"c".equals(_cursorIndices.getString(_originIndex))) {
                continue;
              }
              final TableInfo.Index _index = SchemaReader.readIndex(_frameworkDb, _cursorIndices.getString(_nameIndex),
                      _cursorIndices.getInt(_uniqueIndex) == 1);
              // One unreadable index makes the whole set unknown, so _existingIndices stays null
              // rather than holding a partial set.
              if (_index == null) {
                _complete = false;
                break;
              }
              _foundIndices.add(_index);
            }
            if (_complete) {
              _existingIndices = _foundIndices;
            }
          }
        } finally {
          _cursorIndices.close();
        }

        final TableInfo _existingCountry = new TableInfo("country", _existingColumns, _existingForeignKeys, _existingIndices);
        // Any difference in columns, foreign keys or indices fails validation. For example, a
        // name_cn column that allows NULL in the file differs from the expected NOT NULL, and the
        // message prints both shapes.
        if (!_infoCountry.equals(_existingCountry)) {
          return new RoomOpenHelper.ValidationResult(false, "country(com.galnovo.main.room.CountryEntity).\n"
                  + " Expected:\n" + _infoCountry + "\n"
                  + " Found:\n" + _existingCountry);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "63afe05744dcdb0c9945226d79781350", "22a1edff93a16e79500f74e627d8a76b");
    final Context _context = configuration.context;
    final String _name = configuration.name;
    // Checked before the SQLite configuration is built, since that builder takes the context.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(openHelper).build();
    // The factory from the configuration picks the actual helper; openHelper becomes its callback,
    // so the delegate methods above run when the database is created or opened.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Empty maps: no shadow tables and no views, so only changes to country are tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "country");
  }

  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread before any work starts.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs in a transaction; endTransaction in finally commits it only if
      // setTransactionSuccessful was reached.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `country`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint writes pages back to the main file.
      // VACUUM then reclaims the freed space, but it is skipped while an enclosing transaction is
      // still open, because SQLite cannot vacuum inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public CountryDao countryDao() {
    // Double-checked locking: once the DAO is built, the fast path skips the lock, and the second
    // check under the lock stops two threads from each creating one.
    if (_countryDao != null) {
      return _countryDao;
    } else {
      synchronized(this) {
        if(_countryDao == null) {
          _countryDao = new CountryDaoImpl(this);
        }
        return _countryDao;
      }
    }
  }
}
