/*
 * Room database with two tables, one per listed entity, and a DAO for each.
 */
package com.talrolor.bet.db

import androidx.room.Database
import androidx.room.RoomDatabase
import com.talrolor.bet.db.dao.AppEventDao
import com.talrolor.bet.db.dao.RemoveNotificationDao
import com.talrolor.bet.model.db.AppEvent
import com.talrolor.bet.model.db.RemoveNotificationDb

/**
 * With exportSchema off, Room writes no schema file; changing either entity requires raising
 * version, or opening the database fails.
 */
@Database(
    entities = [AppEvent::class, RemoveNotificationDb::class],
    version = 2,
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun appEventDao(): AppEventDao
    abstract fun removeNotificationDao(): RemoveNotificationDao
}
