/*
 * Robolectric creates the App and runs its onCreate before each test, so every test sees a freshly
 * opened APP_SCOPE. That scope is reset afterwards. The tests cover the startup bindings and
 * scheduled work, the removal worker's choice of expired rows, and a full round trip of the
 * app_events columns. Database calls are wrapped in io, and results are checked against the DAO,
 * the notification manager's shadow and WorkManager's work info.
 */
package com.talrolor.bet

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.provider.Settings
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.TestListenableWorkerBuilder
import com.github.terrakok.cicerone.NavigatorHolder
import com.talrolor.bet.db.AppDatabase
import com.talrolor.bet.model.db.AppEvent
import com.talrolor.bet.model.db.RemoveNotificationDb
import com.talrolor.bet.moxy.presenter.MainPresenter
import com.talrolor.bet.worker.RemoveNotificationsWorker
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import toothpick.Toothpick

@RunWith(RobolectricTestRunner::class)
class AppTest {

    private val app = RuntimeEnvironment.getApplication() as App
    /**
     * A getter so each use looks the database up in the scope that is current for this test.
     */
    private val database get() = Toothpick.openScope("APP_SCOPE").getInstance(AppDatabase::class.java)

    @After
    fun tearDown() = Toothpick.reset()

    @Test
    fun startOpensAppScopeAndSchedulesRemovalWork() {
        val scope = Toothpick.openScope("APP_SCOPE")
        // Resolving MainPresenter proves that every one of its constructor dependencies is bound.
        assertNotNull(scope.getInstance(MainPresenter::class.java))
        assertNotNull(scope.getInstance(NavigatorHolder::class.java))
        assertEquals(Settings.Secure.getString(app.contentResolver, Settings.Secure.ANDROID_ID), app.userRepository.deviceId)
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork(App.REMOVE_NOTIFICATIONS_WORK).get()
        // distinct collapses the work's states; a single ENQUEUED shows it is scheduled and has
        // not yet run.
        assertEquals(listOf(WorkInfo.State.ENQUEUED), work.map { it.state }.distinct())
    }

    @Test
    fun workerCancelsAndDeletesOnlyExpiredNotifications() {
        val dao = database.removeNotificationDao()
        // One hour in milliseconds. With it, the 1-hour row created 2 hours ago is expired, while
        // the 3-hour row created at the same time still has 1 hour left.
        val hour = 60 * 60 * 1000L
        val expired = io { dao.insert(RemoveNotificationDb(timeToDeleteHours = 1, createdAtMillis = System.currentTimeMillis() - 2 * hour)) }
        val fresh = io { dao.insert(RemoveNotificationDb(timeToDeleteHours = 3, createdAtMillis = System.currentTimeMillis() - 2 * hour)) }
        val notificationManager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notification = Notification.Builder(app, "channel").setSmallIcon(R.drawable.ic_notification_icon).build()
        // Notifications are posted under their row ids so the worker's cancellation can be checked
        // by id.
        notificationManager.notify(expired.toInt(), notification)
        notificationManager.notify(fresh.toInt(), notification)

        val work = { io { TestListenableWorkerBuilder<RemoveNotificationsWorker>(app).build().startWork().get() } }
        assertEquals(ListenableWorker.Result.success(), work())

        // Only the fresh row remains after the run.
        assertEquals(listOf(fresh), io { dao.getAll().blockingGet() }.map { it.id })
        assertNull(shadowOf(notificationManager).getNotification(expired.toInt()))
        assertNotNull(shadowOf(notificationManager).getNotification(fresh.toInt()))

        // A run whose database read fails is retried.
        database.close()
        // With the database closed the worker's read fails, and it asks for a retry rather than
        // reporting failure.
        assertEquals(ListenableWorker.Result.retry(), work())
    }

    @Test
    fun databaseKeepsEveryEventColumn() {
        // One value per column; a null id lets autoincrement assign one.
        val event = AppEvent(null, "device", "gaid", "af", "token", "2001", "name", "id", "message", "vendor", "Android",
            "35", "en", "1*2", "wifi", "4G", "source", "site", "sub", "campaign", 42L, "push")
        io { database.appEventDao().insertAll(listOf(event, event)) }
        val stored = io { database.appEventDao().getAllSync() }
        // The same event inserted twice becomes two rows with ids 1 and 2, since each insert gets
        // a new autoincrement id.
        assertEquals(listOf(event.copy(id = 1), event.copy(id = 2)), stored)
        // The Rx query returns the same rows as the synchronous one.
        assertEquals(stored, io { database.appEventDao().getAll().blockingGet() })
        io { database.appEventDao().deleteAll() }
        assertEquals(0, io { database.appEventDao().getAllSync() }.size)
    }
}
