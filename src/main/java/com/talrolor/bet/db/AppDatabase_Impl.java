/*
 * createOpenHelper wraps a Delegate in RoomOpenHelper with schema version 2 and an identity hash.
 * Room compares these with what the file stores to decide whether to create tables, migrate or
 * fail. createAllTables builds both tables on a new file, and onOpen keeps the connection and
 * starts change tracking. The DAO getters build each implementation lazily under double-checked
 * locking, so every thread shares one instance per DAO.
 */
package com.talrolor.bet.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.talrolor.bet.db.dao.AppEventDao;
import com.talrolor.bet.db.dao.AppEventDao_Impl;
import com.talrolor.bet.db.dao.RemoveNotificationDao;
import com.talrolor.bet.db.dao.RemoveNotificationDao_Impl;

import java.util.HashMap;

/**
 * Room's implementation of AppDatabase, found by Room.databaseBuilder under this name. The schema
 * is the one the two DAO implementations bind and read: app_events with 22 columns and
 * remove_notifications with 3, both keyed by an autoincrement id.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // volatile so a DAO published inside the lock is seen fully built by threads taking the unlocked
  // fast path.
  private volatile AppEventDao _appEventDao;

  private volatile RemoveNotificationDao _removeNotificationDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The 2 is the schema version RoomOpenHelper checks against the file's stored version.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // AppEventDao_Impl binds and reads against these column names. Apart from id, only
        // appVersion and timestamp are NOT NULL, so every other field may be null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `app_events` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `deviceId` TEXT, `gaid` TEXT, `appsFlyerId` TEXT, `firebaseToken` TEXT, `appVersion` TEXT NOT NULL, `eventName` TEXT, `eventId` TEXT, `eventMessage` TEXT, `deviceVendor` TEXT, `os` TEXT, `versionApi` TEXT, `locale` TEXT, `screenResolution` TEXT, `connectionType` TEXT, `cellularType` TEXT, `afMediaSource` TEXT, `afSiteId` TEXT, `afSubSiteid` TEXT, `afCampaign` TEXT, `timestamp` INTEGER NOT NULL, `pushId` TEXT)");
        // A row expires once createdAtMillis plus timeToDeleteHours hours has passed. For example,
        // in AppTest a 1-hour row created 2 hours ago is removed.
        db.execSQL("CREATE TABLE IF NOT EXISTS `remove_notifications` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `timeToDeleteHours` INTEGER NOT NULL, `createdAtMillis` INTEGER NOT NULL)");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // Drops both tables so createAllTables can rebuild them from scratch.
        db.execSQL("DROP TABLE IF EXISTS `app_events`");
        db.execSQL("DROP TABLE IF EXISTS `remove_notifications`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // Keeps the open connection for RoomDatabase and starts tracking both tables so observable
        // queries are refreshed on writes.
        mDatabase = db;
        internalInitInvalidationTracker(db);
      }
    }, "5f1d2c7e9a4b3e6d8c0a1b2f3e4d5c6b");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both tables are tracked; the two empty maps mean there are no shadow tables and no views.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<>(0), "app_events", "remove_notifications");
  }

  @Override
  public void clearAllTables() {
    // false because neither table has foreign keys, so no deferred constraint check is needed
    // while clearing.
    performClear(false, "app_events", "remove_notifications");
  }

  @Override
  public AppEventDao appEventDao() {
    // Fast path with no lock once the DAO exists.
    if (_appEventDao != null) {
      return _appEventDao;
    }
    synchronized (this) {
      // Checked again inside the lock so two racing first callers still build only one DAO.
      if (_appEventDao == null) {
        _appEventDao = new AppEventDao_Impl(this);
      }
      return _appEventDao;
    }
  }

  @Override
  public RemoveNotificationDao removeNotificationDao() {
    if (_removeNotificationDao != null) {
      return _removeNotificationDao;
    }
    synchronized (this) {
      // Same double-checked pattern as appEventDao, under the same monitor.
      if (_removeNotificationDao == null) {
        _removeNotificationDao = new RemoveNotificationDao_Impl(this);
      }
      return _removeNotificationDao;
    }
  }
}
