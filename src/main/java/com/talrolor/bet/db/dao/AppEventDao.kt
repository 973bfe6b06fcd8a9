/*
 * Room DAO for the events table: reads return all rows in id order, either as a Single or blocking
 * on the calling thread.
 */
package com.talrolor.bet.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.talrolor.bet.model.db.AppEvent
import io.reactivex.Single

@Dao
interface AppEventDao {

    @Query("SELECT * FROM events ORDER BY id")
    fun getAll(): Single<List<AppEvent>>

    /**
     * Blocking variant; Room rejects it on the main thread unless main-thread queries were
     * allowed.
     */
    @Query("SELECT * FROM events ORDER BY id")
    fun getAllSync(): List<AppEvent>

    @Insert
    fun insert(event: AppEvent)

    @Insert
    fun insertAll(listEvents: List<AppEvent>)

    /**
     * Removes every row in one statement, with no filter.
     */
    @Query("DELETE FROM events")
    fun deleteAll()
}
