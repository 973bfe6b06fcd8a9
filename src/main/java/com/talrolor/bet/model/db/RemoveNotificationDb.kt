/*
 * Holds a creation time and an hour count for removing a notification.
 */
package com.talrolor.bet.model.db

data class RemoveNotificationDb(
    val id: Long? = null,
    val timeToDeleteHours: Int,
    val createdAtMillis: Long
)
