/*
 * Room DAO for the remove_notifications table, offering counts, full reads and deletes of all
 * rows, one id or a list of ids. Sync variants block the caller, while the Single variants defer
 * the query until subscription.
 */
package com.talrolor.bet.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.talrolor.bet.model.db.RemoveNotificationDb
import io.reactivex.Single

@Dao
interface RemoveNotificationDao {
    /**
     * Returns the row id Room assigns to the inserted row.
     */
    @Insert
    fun insert(removeNotificationDb: RemoveNotificationDb): Long

    @Insert
    fun insertList(removeNotificationDbList: List<RemoveNotificationDb>)

    @Query("SELECT COUNT(id) FROM remove_notifications")
    fun getCountSync(): Int

    @Query("SELECT COUNT(id) FROM remove_notifications")
    fun getCount(): Single<Int>

    @Query("SELECT * FROM remove_notifications")
    fun getAll(): Single<List<RemoveNotificationDb>>

    @Query("DELETE FROM remove_notifications")
    fun deleteAll()

    @Query("DELETE FROM remove_notifications WHERE id = :id")
    fun deleteById(id: Long)

    /**
     * Room expands idList into one placeholder per element, so ids [4, 9] become IN(?, ?); an
     * empty list matches no rows.
     */
    @Query("DELETE FROM remove_notifications WHERE id IN(:idList)")
    fun deleteByListIds(idList: List<Long>)
}
