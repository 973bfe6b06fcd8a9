/*
 * Feeds RemoteMessage data maps to the app's Firebase messaging service under Robolectric and
 * checks what the shadow NotificationManager then holds. push() merges the given pairs over
 * defaults of every language, no browser and no app parameters, delivers the message on a worker
 * thread and then drains the main looper. setUp clears TestBackend and builds a fresh service, and
 * tearDown resets Toothpick so each test gets new app-scope objects.
 */
package com.talrolor.bet

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import androidx.preference.PreferenceManager
import com.google.firebase.messaging.RemoteMessage
import com.bumptech.glide.Glide
import com.talrolor.bet.db.AppDatabase
import com.talrolor.bet.di.GlideRequests
import com.talrolor.bet.repository.UserRepository
import com.talrolor.bet.ui.activity.MainActivity
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import toothpick.Toothpick

@RunWith(RobolectricTestRunner::class)
class PushTest {

    /**
     * The cast holds only while the manifest names App as the application class.
     */
    private val context = RuntimeEnvironment.getApplication() as App
    /**
     * Robolectric shadows this manager, so posted() and getNotification read back what the service
     * posted during the current test.
     */
    private val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    private lateinit var service: MyFirebaseMessagingService

    @Before
    fun setUp() {
        TestBackend.reset()
        // create() runs onCreate, as the system does before it delivers any message.
        service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
    }

    /**
     * Closing every Toothpick scope means the next test's openScope("APP_SCOPE") returns new
     * instances of UserRepository and AppDatabase instead of this test's.
     */
    @After
    fun tearDown() = Toothpick.reset()

    /**
     * In map addition the right side wins, so push("lang" to "xx,yy") sends lang=xx,yy and keeps
     * the two other defaults.
     */
    private fun push(vararg data: Pair<String, String>) {
        val message = RemoteMessage.Builder("test")
            .setData(mapOf("lang" to "all", "openBrowser" to "false", "openUrlWithAppParams" to "false") + data)
            .build()
        // Firebase delivers messages on a background thread.
        val thread = Thread { service.onMessageReceived(message) }
        // join only waits for onMessageReceived to return. Work it posted to the main thread runs
        // when the looper is idled below.
        thread.start()
        thread.join()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun posted(): List<Notification> = shadowOf(notificationManager).allNotifications

    @Test
    fun pushForAllLanguagesPostsNotification() {
        push("title" to "Title", "body" to "Body")
        // 1234 is the id the tests expect for a push without timeToDelete, as
        // timeToDeleteStoresRowAndUsesItsId also checks.
        val notification = shadowOf(notificationManager).getNotification(1234)
        assertEquals("Title", shadowOf(notification).contentTitle)
        assertEquals("Body", shadowOf(notification).contentText)
        assertEquals(R.drawable.ic_notification_icon, notification.smallIcon.resId)
        assertEquals(context.getColor(R.color.colorPrimaryDark), notification.color)
        assertEquals(MyFirebaseMessagingService.CHANEL_ID, notification.channelId)
    }

    @Test
    fun languageAndVersionFilters() {
        // Neither listed language matches the current locale, so nothing may be posted.
        push("lang" to "xx,yy")
        assertTrue(posted().isEmpty())
        // lang is back to all, but the condition asks for 2002 or higher, and the app reports 2001
        // (RepositoryTest expects that value).
        push("app_version" to "2002", "app_version_condition" to ">=")
        assertTrue(posted().isEmpty())
        // This push passes both filters. A size of exactly 1 also proves that the two earlier
        // pushes posted nothing.
        push("lang" to "xx,${getCurrentLocale(context)}", "app_version" to "2001", "app_version_condition" to "=")
        assertEquals(1, posted().size)
    }

    @Test
    fun browserActionWithAndWithoutAppParameters() {
        // commit writes synchronously, so the value is stored before the service reads it.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("UTM_SOURCE", "src").commit()
        // With app parameters on, the URL keeps its own query and gets utm_source from the stored
        // UTM_SOURCE plus utm_medium=mobile. startsWith leaves room for further parameters.
        push("openBrowser" to "true", "urlBrowser" to "https://site.example/?a=1", "openUrlWithAppParams" to "true")
        var intent = shadowOf(posted()[0].contentIntent).savedIntent
        assertTrue(intent.dataString!!.startsWith("https://site.example/?a=1&utm_source=src&utm_medium=mobile"))
        // openUrlWithAppParams falls back to the default false, so the URL must come through
        // unchanged.
        push("openBrowser" to "true", "urlBrowser" to "https://site.example/?a=1")
        intent = shadowOf(posted()[0].contentIntent).savedIntent
        assertEquals("https://site.example/?a=1", intent.dataString)
    }

    @Test
    fun appActionCarriesExtrasAndStoresScreen() {
        // openBrowser stays false, so the tap must open MainActivity with the push fields as
        // extras.
        push("utm_term" to "term", "download_apk" to "https://site.example/app.apk", "screen" to "https://sportsbook.example/promo")
        val intent = shadowOf(posted()[0].contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        assertEquals("term", intent.getStringExtra("UTM_TERM"))
        assertEquals("https://site.example/app.apk", intent.getStringExtra("DOWNLOAD_APK"))
        assertEquals("OPEN_FROM_PUSH", intent.getStringExtra("OPEN_FROM_PUSH"))
        // The screen URL is kept by UserRepository, and reading it appends int_source=apk and
        // cbfbtkn. cbfbtkn is null here because this test stores no firebaseToken.
        assertEquals("https://sportsbook.example/promo?int_source=apk&cbfbtkn=null",
            Toothpick.openScope("APP_SCOPE").getInstance(UserRepository::class.java).urlToOpen)
    }

    @Test
    fun timeToDeleteStoresRowAndUsesItsId() {
        push("timeToDelete" to "3")
        // Firebase stops the service once onMessageReceived returns.
        service.onDestroy()
        // The notification is expected only later, so the test polls instead of checking at once.
        waitFor { posted().isNotEmpty() }
        // The query runs on io because Room rejects main-thread queries. single() fails the test
        // if more than one row was stored.
        val rows = Toothpick.openScope("APP_SCOPE").getInstance(AppDatabase::class.java)
            .removeNotificationDao().getAll().subscribeOn(Schedulers.io()).blockingGet()
        assertEquals(3, rows.single().timeToDeleteHours)
        // The notification id comes from the stored row's id, and the fixed 1234 is left unused.
        assertNotNull(shadowOf(notificationManager).getNotification(rows.single().id!!.toInt()))
        assertNull(shadowOf(notificationManager).getNotification(1234))
    }

    @Test
    fun imagesLoadThroughGlide() {
        // Checks that Glide.with returns the app's GlideRequests type before any image is fetched.
        assertTrue(Glide.with(service) is GlideRequests)
        // Both URLs point at TestBackend, which serves the launcher PNG from src/main/res, so no
        // outside network is used.
        push("medium_image" to TestBackend.url("/image.png"), "large_image" to TestBackend.url("/image.png"))
        val notification = shadowOf(notificationManager).getNotification(1234)
        assertNotNull(notification.getLargeIcon())
        assertNotNull(notification.extras.get(Notification.EXTRA_PICTURE))
    }

    @Test
    fun newTokenIsStored() {
        // Called directly, as Firebase does when it issues a new token.
        service.onNewToken("token")
        assertEquals("token", PreferenceManager.getDefaultSharedPreferences(context).getString("FIREBASE_TOKEN", null))
    }

    companion object {
        /** App reads the servers' addresses when it starts, before the first test's setUp. */
        @BeforeClass
        @JvmStatic
        fun startBackend() = TestBackend.reset()
    }
}
