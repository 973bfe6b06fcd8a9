/*
 * Stores and reads RemoveNotificationDb rows in the remove_notifications table through one
 * RoomDatabase, with blocking writes and RxJava Single reads. Each write follows the same order:
 * assert no suspending transaction, begin a transaction, run the statement, mark it successful,
 * and end the transaction in finally, so an exception rolls the change back. The delete-by-id and
 * delete-all statements are shared objects that are acquired for each call and released in finally
 * after the transaction ends. deleteByListIds compiles a new statement on each call because its
 * text depends on the list size.
 */
package com.talrolor.bet.db.dao;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.talrolor.bet.model.db.RemoveNotificationDb;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RemoveNotificationDao_Impl implements RemoveNotificationDao {
  // The database that every statement, cursor and transaction in this class runs against.
  private final RoomDatabase __db;

  // Turns a RemoveNotificationDb into the bound INSERT built below; insert and insertList both go
  // through it.
  private final EntityInsertionAdapter<RemoveNotificationDb> __insertionAdapterOfRemoveNotificationDb;

  // Reused DELETE statement: each use must call acquire() and later release(), or the next caller
  // cannot reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public RemoveNotificationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRemoveNotificationDb = new EntityInsertionAdapter<RemoveNotificationDb>(__db) {
      @Override
      public String createQuery() {
        // ABORT, as the plain @Insert declares: a row whose id already exists fails the insert
        // and is not overwritten. The column order here fixes the bind indexes 1 to 3 used in bind().
        return "INSERT OR ABORT INTO `remove_notifications` (`id`,`timeToDeleteHours`,`createdAtMillis`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, RemoveNotificationDb value) {
        // A null id is bound as SQL NULL; unboxing it with bindLong would throw
        // NullPointerException.
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, value.getId());
        }
        statement.bindLong(2, value.getTimeToDeleteHours());
        statement.bindLong(3, value.getCreatedAtMillis());
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM remove_notifications WHERE id =?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM remove_notifications";
        return _query;
      }
    };
  }

  @Override
  public long insert(final RemoveNotificationDb removeNotificationDb) {
    // Throws if the caller is inside a coroutine-based (suspending) transaction, which this
    // blocking transaction cannot join.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the SQLite row id of the inserted row.
      final long _result = __insertionAdapterOfRemoveNotificationDb.insertAndReturnId(removeNotificationDb);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertList(final List<RemoveNotificationDb> removeNotificationDbList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list shares one transaction, so if one row fails the ABORT insert, for example a
      // duplicate id, the exception skips setTransactionSuccessful and the rows already inserted
      // from that list are rolled back too.
      __insertionAdapterOfRemoveNotificationDb.insert(removeNotificationDbList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(final long id) {
    __db.assertNotSuspendingTransaction();
    // Acquired and bound before the transaction begins; the finally block releases it only after
    // endTransaction, including when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // An id with no row deletes zero rows without error; the affected-row count is dropped.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public Single<List<RemoveNotificationDb>> getAll() {
    final String _sql = "SELECT `remove_notifications`.`id` AS `id`, `remove_notifications`.`timeToDeleteHours` AS `timeToDeleteHours`, `remove_notifications`.`createdAtMillis` AS `createdAtMillis` FROM remove_notifications";
    // The query object lives as long as the Single: it is released in finalize rather than after
    // call(), so each subscription can run it again.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<RemoveNotificationDb>>() {
      @Override
      public List<RemoveNotificationDb> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The cursor's row count presizes the list, so it does not grow while rows are added.
          final List<RemoveNotificationDb> _result = new ArrayList<RemoveNotificationDb>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Long _tmpId;
            if (_cursor.isNull(0)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(0);
            }
            final int _tmpTimeToDeleteHours;
            // Column indexes 0 to 2 follow the order of the SELECT list, not the names.
            _tmpTimeToDeleteHours = _cursor.getInt(1);
            final long _tmpCreatedAtMillis;
            _tmpCreatedAtMillis = _cursor.getLong(2);
            _result.add(new RemoveNotificationDb(_tmpId,_tmpTimeToDeleteHours,_tmpCreatedAtMillis));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<Integer> getCount() {
    final String _sql = "SELECT COUNT(*) FROM remove_notifications";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // COUNT(*) returns one row even on an empty table, so an empty table emits 0; the null
          // branch turns a missing value into EmptyResultSetException, because a Single cannot
          // emit null.
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getInt(0);
            }
          } else {
            _result = null;
          }
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public int getCountSync() {
    final String _sql = "SELECT COUNT(*) FROM remove_notifications";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteByListIds(final List<Long> idList) {
    __db.assertNotSuspendingTransaction();
    // Builds one placeholder for each id, so three ids give "DELETE FROM remove_notifications
    // WHERE id IN (?,?,?)".
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM remove_notifications WHERE id IN (");
    final int _inputSize = idList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Long _item : idList) {
      // A null entry is bound as NULL; under SQL comparison rules, id IN (NULL) matches no row, so
      // it deletes nothing.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns an empty list: the entity's columns are Long, int and long, so no type converters are
  // needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
