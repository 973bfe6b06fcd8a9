/*
 * Stores and reads AppEvent rows in the Room table app_events. The constructor prepares an
 * insertion adapter, which binds an AppEvent's 22 fields to an INSERT, and a shared DELETE
 * statement. insert, insertAll and deleteAll each run inside a database transaction that commits
 * only if the statement completes without throwing. getAll and getAllSync run the same SELECT over
 * every column and map each cursor row back into an AppEvent by fixed column index. getAll defers
 * that work to an RxJava Single, while getAllSync runs it on the calling thread.
 */
package com.talrolor.bet.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.talrolor.bet.model.db.AppEvent;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class AppEventDao_Impl implements AppEventDao {
  /**
   * The database every statement here runs against; the adapter and the shared DELETE are built
   * from it in the constructor.
   */
  private final RoomDatabase db;

  /**
   * Built once and reused for each insert: it compiles the INSERT from createQuery and fills it
   * through bind for every entity written.
   */
  private final EntityInsertionAdapter<AppEvent> insertionAdapterOfAppEvent;

  /**
   * Hands out one compiled DELETE statement, so each acquire must be paired with a release, as
   * deleteAll does in its finally block.
   */
  private final SharedSQLiteStatement preparedStmtOfDeleteAll;

  public AppEventDao_Impl(RoomDatabase db) {
    this.db = db;
    this.insertionAdapterOfAppEvent = new EntityInsertionAdapter<AppEvent>(db) {
      @Override
      public String createQuery() {
        // OR ABORT, as the plain @Insert declares: a row that conflicts with an existing one fails
        // the insert and overwrites nothing. The column list order fixes the placeholder positions
        // bound below.
        return "INSERT OR ABORT INTO `app_events` (`id`,`deviceId`,`gaid`,`appsFlyerId`,`firebaseToken`,`appVersion`,`eventName`,`eventId`,`eventMessage`,`deviceVendor`,`os`,`versionApi`,`locale`,`screenResolution`,`connectionType`,`cellularType`,`afMediaSource`,`afSiteId`,`afSubSiteid`,`afCampaign`,`timestamp`,`pushId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AppEvent value) {
        // Positions are 1-based and follow the column list in createQuery, so id is 1 and pushId
        // is 22. Each nullable field binds SQL NULL when absent, because Android's bindString
        // rejects a null argument.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }

        if (value.getDeviceId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDeviceId());
        }

        if (value.getGaid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getGaid());
        }

        if (value.getAppsFlyerId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAppsFlyerId());
        }

        if (value.getFirebaseToken() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFirebaseToken());
        }

        if (value.getAppVersion() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAppVersion());
        }

        if (value.getEventName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getEventName());
        }

        if (value.getEventId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getEventId());
        }

        if (value.getEventMessage() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getEventMessage());
        }

        if (value.getDeviceVendor() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDeviceVendor());
        }

        if (value.getOs() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getOs());
        }

        if (value.getVersionApi() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getVersionApi());
        }

        if (value.getLocale() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getLocale());
        }

        if (value.getScreenResolution() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getScreenResolution());
        }

        if (value.getConnectionType() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getConnectionType());
        }

        if (value.getCellularType() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getCellularType());
        }

        if (value.getAfMediaSource() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getAfMediaSource());
        }

        if (value.getAfSiteId() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getAfSiteId());
        }

        if (value.getAfSubSiteid() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getAfSubSiteid());
        }

        if (value.getAfCampaign() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getAfCampaign());
        }

        // timestamp is a primitive long, so it has no null branch and always binds a number.
        stmt.bindLong(21, value.getTimestamp());

        if (value.getPushId() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getPushId());
        }
      }
    };
    // Takes no arguments and removes every row of app_events.
    this.preparedStmtOfDeleteAll = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM app_events";
        return _query;
      }
    };
  }

  @Override
  public void insert(final AppEvent event) {
    // Room's guard against running this blocking write on the wrong thread while a coroutine-based
    // transaction is open.
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // If the insert throws, for example on a conflict under OR ABORT, setTransactionSuccessful
      // is skipped and endTransaction in finally rolls the transaction back.
      insertionAdapterOfAppEvent.insert(event);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<AppEvent> listEvents) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // The whole list is written in one transaction, so a failure on any event also undoes the
      // earlier events of the same list. An empty list just commits an empty transaction.
      insertionAdapterOfAppEvent.insert(listEvents);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    db.assertNotSuspendingTransaction();
    // Acquired before the transaction begins and released in finally after it ends, so the shared
    // statement goes back even if the delete throws.
    final SupportSQLiteStatement _stmt = preparedStmtOfDeleteAll.acquire();
    db.beginTransaction();
    try {
      // The affected row count that this returns is not used; deleteAll reports nothing to its
      // caller.
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public Single<List<AppEvent>> getAll() {
    // Each column is aliased to its own name and listed in entity order, so index 0 is id and
    // index 21 is pushId. The mapping below relies on these fixed indexes and does not look
    // columns up by name.
    final String _sql = "SELECT `app_events`.`id` AS `id`, `app_events`.`deviceId` AS `deviceId`, `app_events`.`gaid` AS `gaid`, `app_events`.`appsFlyerId` AS `appsFlyerId`, `app_events`.`firebaseToken` AS `firebaseToken`, `app_events`.`appVersion` AS `appVersion`, `app_events`.`eventName` AS `eventName`, `app_events`.`eventId` AS `eventId`, `app_events`.`eventMessage` AS `eventMessage`, `app_events`.`deviceVendor` AS `deviceVendor`, `app_events`.`os` AS `os`, `app_events`.`versionApi` AS `versionApi`, `app_events`.`locale` AS `locale`, `app_events`.`screenResolution` AS `screenResolution`, `app_events`.`connectionType` AS `connectionType`, `app_events`.`cellularType` AS `cellularType`, `app_events`.`afMediaSource` AS `afMediaSource`, `app_events`.`afSiteId` AS `afSiteId`, `app_events`.`afSubSiteid` AS `afSubSiteid`, `app_events`.`afCampaign` AS `afCampaign`, `app_events`.`timestamp` AS `timestamp`, `app_events`.`pushId` AS `pushId` FROM app_events";
    // The query takes no bound arguments, hence 0. It is taken from Room's pool when getAll is
    // called, not when the Single is subscribed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The callable runs on each subscription, on the subscriber's scheduler, so subscribing twice
    // reads the table twice. Any exception thrown inside it reaches the subscriber as an error.
    return RxRoom.createSingle(new Callable<List<AppEvent>>() {
      @Override
      public List<AppEvent> call() throws Exception {
        // false means the cursor is not copied into memory, and null means no cancellation signal
        // is passed.
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // getCount sizes the list exactly. An empty table gives an empty list rather than an
          // error.
          final List<AppEvent> _result = new ArrayList<AppEvent>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Long _tmpId;
            // id is a boxed Long, so a SQL NULL stays null instead of being read as a number.
            if (_cursor.isNull(0)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(0);
            }
            final String _tmpDeviceId;
            if (_cursor.isNull(1)) {
              _tmpDeviceId = null;
            } else {
              _tmpDeviceId = _cursor.getString(1);
            }
            final String _tmpGaid;
            if (_cursor.isNull(2)) {
              _tmpGaid = null;
            } else {
              _tmpGaid = _cursor.getString(2);
            }
            final String _tmpAppsFlyerId;
            if (_cursor.isNull(3)) {
              _tmpAppsFlyerId = null;
            } else {
              _tmpAppsFlyerId = _cursor.getString(3);
            }
            final String _tmpFirebaseToken;
            if (_cursor.isNull(4)) {
              _tmpFirebaseToken = null;
            } else {
              _tmpFirebaseToken = _cursor.getString(4);
            }
            final String _tmpAppVersion;
            if (_cursor.isNull(5)) {
              _tmpAppVersion = null;
            } else {
              _tmpAppVersion = _cursor.getString(5);
            }
            final String _tmpEventName;
            if (_cursor.isNull(6)) {
              _tmpEventName = null;
            } else {
              _tmpEventName = _cursor.getString(6);
            }
            final String _tmpEventId;
            if (_cursor.isNull(7)) {
              _tmpEventId = null;
            } else {
              _tmpEventId = _cursor.getString(7);
            }
            final String _tmpEventMessage;
            if (_cursor.isNull(8)) {
              _tmpEventMessage = null;
            } else {
              _tmpEventMessage = _cursor.getString(8);
            }
            final String _tmpDeviceVendor;
            if (_cursor.isNull(9)) {
              _tmpDeviceVendor = null;
            } else {
              _tmpDeviceVendor = _cursor.getString(9);
            }
            final String _tmpOs;
            if (_cursor.isNull(10)) {
              _tmpOs = null;
            } else {
              _tmpOs = _cursor.getString(10);
            }
            final String _tmpVersionApi;
            if (_cursor.isNull(11)) {
              _tmpVersionApi = null;
            } else {
              _tmpVersionApi = _cursor.getString(11);
            }
            final String _tmpLocale;
            if (_cursor.isNull(12)) {
              _tmpLocale = null;
            } else {
              _tmpLocale = _cursor.getString(12);
            }
            final String _tmpScreenResolution;
            if (_cursor.isNull(13)) {
              _tmpScreenResolution = null;
            } else {
              _tmpScreenResolution = _cursor.getString(13);
            }
            final String _tmpConnectionType;
            if (_cursor.isNull(14)) {
              _tmpConnectionType = null;
            } else {
              _tmpConnectionType = _cursor.getString(14);
            }
            final String _tmpCellularType;
            if (_cursor.isNull(15)) {
              _tmpCellularType = null;
            } else {
              _tmpCellularType = _cursor.getString(15);
            }
            final String _tmpAfMediaSource;
            if (_cursor.isNull(16)) {
              _tmpAfMediaSource = null;
            } else {
              _tmpAfMediaSource = _cursor.getString(16);
            }
            final String _tmpAfSiteId;
            if (_cursor.isNull(17)) {
              _tmpAfSiteId = null;
            } else {
              _tmpAfSiteId = _cursor.getString(17);
            }
            final String _tmpAfSubSiteid;
            if (_cursor.isNull(18)) {
              _tmpAfSubSiteid = null;
            } else {
              _tmpAfSubSiteid = _cursor.getString(18);
            }
            final String _tmpAfCampaign;
            if (_cursor.isNull(19)) {
              _tmpAfCampaign = null;
            } else {
              _tmpAfCampaign = _cursor.getString(19);
            }
            final long _tmpTimestamp;
            // No null check here, matching bind: the field is a primitive long, so the column is
            // always read as a number.
            _tmpTimestamp = _cursor.getLong(20);
            final String _tmpPushId;
            if (_cursor.isNull(21)) {
              _tmpPushId = null;
            } else {
              _tmpPushId = _cursor.getString(21);
            }
            // Arguments follow the AppEvent constructor's parameter order. Most of them are
            // Strings, so putting two of them in the wrong order would compile and silently swap
            // fields.
            _result.add(new AppEvent(_tmpId,_tmpDeviceId,_tmpGaid,_tmpAppsFlyerId,_tmpFirebaseToken,_tmpAppVersion,_tmpEventName,_tmpEventId,_tmpEventMessage,_tmpDeviceVendor,_tmpOs,_tmpVersionApi,_tmpLocale,_tmpScreenResolution,_tmpConnectionType,_tmpCellularType,_tmpAfMediaSource,_tmpAfSiteId,_tmpAfSubSiteid,_tmpAfCampaign,_tmpTimestamp,_tmpPushId));
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even when mapping a row throws. The pooled query
          // is not released here.
          _cursor.close();
        }
      }

      // The query goes back to Room's pool only when this callable is garbage-collected, so it
      // stays held while the Single can still be resubscribed.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<AppEvent> getAllSync() {
    // The same SQL as getAll. Both must stay in step with each other and with the insert column
    // list.
    final String _sql = "SELECT `app_events`.`id` AS `id`, `app_events`.`deviceId` AS `deviceId`, `app_events`.`gaid` AS `gaid`, `app_events`.`appsFlyerId` AS `appsFlyerId`, `app_events`.`firebaseToken` AS `firebaseToken`, `app_events`.`appVersion` AS `appVersion`, `app_events`.`eventName` AS `eventName`, `app_events`.`eventId` AS `eventId`, `app_events`.`eventMessage` AS `eventMessage`, `app_events`.`deviceVendor` AS `deviceVendor`, `app_events`.`os` AS `os`, `app_events`.`versionApi` AS `versionApi`, `app_events`.`locale` AS `locale`, `app_events`.`screenResolution` AS `screenResolution`, `app_events`.`connectionType` AS `connectionType`, `app_events`.`cellularType` AS `cellularType`, `app_events`.`afMediaSource` AS `afMediaSource`, `app_events`.`afSiteId` AS `afSiteId`, `app_events`.`afSubSiteid` AS `afSubSiteid`, `app_events`.`afCampaign` AS `afCampaign`, `app_events`.`timestamp` AS `timestamp`, `app_events`.`pushId` AS `pushId` FROM app_events";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // This reads on the calling thread. Room rejects the query on the main thread unless the
    // database was built to allow main-thread queries.
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // As in getAll, an empty table returns an empty list with capacity zero.
      final List<AppEvent> _result = new ArrayList<AppEvent>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        // Each nullable column is checked with isNull before it is read, so absent values come
        // back as null in the AppEvent.
        final Long _tmpId;
        if (_cursor.isNull(0)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(0);
        }
        final String _tmpDeviceId;
        if (_cursor.isNull(1)) {
          _tmpDeviceId = null;
        } else {
          _tmpDeviceId = _cursor.getString(1);
        }
        final String _tmpGaid;
        if (_cursor.isNull(2)) {
          _tmpGaid = null;
        } else {
          _tmpGaid = _cursor.getString(2);
        }
        final String _tmpAppsFlyerId;
        if (_cursor.isNull(3)) {
          _tmpAppsFlyerId = null;
        } else {
          _tmpAppsFlyerId = _cursor.getString(3);
        }
        final String _tmpFirebaseToken;
        if (_cursor.isNull(4)) {
          _tmpFirebaseToken = null;
        } else {
          _tmpFirebaseToken = _cursor.getString(4);
        }
        final String _tmpAppVersion;
        if (_cursor.isNull(5)) {
          _tmpAppVersion = null;
        } else {
          _tmpAppVersion = _cursor.getString(5);
        }
        final String _tmpEventName;
        if (_cursor.isNull(6)) {
          _tmpEventName = null;
        } else {
          _tmpEventName = _cursor.getString(6);
        }
        final String _tmpEventId;
        if (_cursor.isNull(7)) {
          _tmpEventId = null;
        } else {
          _tmpEventId = _cursor.getString(7);
        }
        final String _tmpEventMessage;
        if (_cursor.isNull(8)) {
          _tmpEventMessage = null;
        } else {
          _tmpEventMessage = _cursor.getString(8);
        }
        final String _tmpDeviceVendor;
        if (_cursor.isNull(9)) {
          _tmpDeviceVendor = null;
        } else {
          _tmpDeviceVendor = _cursor.getString(9);
        }
        final String _tmpOs;
        if (_cursor.isNull(10)) {
          _tmpOs = null;
        } else {
          _tmpOs = _cursor.getString(10);
        }
        final String _tmpVersionApi;
        if (_cursor.isNull(11)) {
          _tmpVersionApi = null;
        } else {
          _tmpVersionApi = _cursor.getString(11);
        }
        final String _tmpLocale;
        if (_cursor.isNull(12)) {
          _tmpLocale = null;
        } else {
          _tmpLocale = _cursor.getString(12);
        }
        final String _tmpScreenResolution;
        if (_cursor.isNull(13)) {
          _tmpScreenResolution = null;
        } else {
          _tmpScreenResolution = _cursor.getString(13);
        }
        final String _tmpConnectionType;
        if (_cursor.isNull(14)) {
          _tmpConnectionType = null;
        } else {
          _tmpConnectionType = _cursor.getString(14);
        }
        final String _tmpCellularType;
        if (_cursor.isNull(15)) {
          _tmpCellularType = null;
        } else {
          _tmpCellularType = _cursor.getString(15);
        }
        final String _tmpAfMediaSource;
        if (_cursor.isNull(16)) {
          _tmpAfMediaSource = null;
        } else {
          _tmpAfMediaSource = _cursor.getString(16);
        }
        final String _tmpAfSiteId;
        if (_cursor.isNull(17)) {
          _tmpAfSiteId = null;
        } else {
          _tmpAfSiteId = _cursor.getString(17);
        }
        final String _tmpAfSubSiteid;
        if (_cursor.isNull(18)) {
          _tmpAfSubSiteid = null;
        } else {
          _tmpAfSubSiteid = _cursor.getString(18);
        }
        final String _tmpAfCampaign;
        if (_cursor.isNull(19)) {
          _tmpAfCampaign = null;
        } else {
          _tmpAfCampaign = _cursor.getString(19);
        }
        final long _tmpTimestamp;
        // Read with no isNull check because the AppEvent field is a primitive long.
        _tmpTimestamp = _cursor.getLong(20);
        final String _tmpPushId;
        if (_cursor.isNull(21)) {
          _tmpPushId = null;
        } else {
          _tmpPushId = _cursor.getString(21);
        }
        // The constructor argument order must match getAll's and the column order of the SELECT.
        _result.add(new AppEvent(_tmpId,_tmpDeviceId,_tmpGaid,_tmpAppsFlyerId,_tmpFirebaseToken,_tmpAppVersion,_tmpEventName,_tmpEventId,_tmpEventMessage,_tmpDeviceVendor,_tmpOs,_tmpVersionApi,_tmpLocale,_tmpScreenResolution,_tmpConnectionType,_tmpCellularType,_tmpAfMediaSource,_tmpAfSiteId,_tmpAfSubSiteid,_tmpAfCampaign,_tmpTimestamp,_tmpPushId));
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike getAll, the pooled query is returned right after this single read, in finally, so
      // it is released even if mapping throws.
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed: every column maps directly to a Long, a long or a String.
    return Collections.emptyList();
  }
}
