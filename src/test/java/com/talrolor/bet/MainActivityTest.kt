/*
 * Drives MainActivity end to end under Robolectric, with network calls answered by TestBackend.
 * Each test starts with a reset backend, an empty list of recorded analytics events and a stored
 * Firebase token of "tkn". That token shows up in opened addresses as cbfbtkn. launch runs the
 * activity through setup, so the presenter attaches and the web fragment is on screen. waitFor
 * covers work finishing on Rx threads, and the main looper is idled after clicks. Toothpick is
 * reset after each test.
 */
package com.talrolor.bet

import android.app.DownloadManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.view.View
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceManager
import com.talrolor.bet.db.AppDatabase
import com.talrolor.bet.moxy.presenter.MainPresenter
import com.talrolor.bet.repository.UserRepository
import com.talrolor.bet.ui.activity.MainActivity
import com.talrolor.bet.ui.fragment.WebFragment
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import toothpick.Toothpick

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowFirebaseAnalytics::class], instrumentedPackages = ["com.google.firebase.analytics"])
class MainActivityTest {

    private val app = RuntimeEnvironment.getApplication() as App
    private val preferences = PreferenceManager.getDefaultSharedPreferences(app)
    /**
     * A getter so the repository comes from the scope of the App that is running this test.
     */
    private val userRepository get() = Toothpick.openScope("APP_SCOPE").getInstance(UserRepository::class.java)

    @Before
    fun setUp() {
        // Clears earlier reports and restores the default version and report behaviour.
        TestBackend.reset()
        ShadowFirebaseAnalytics.events.clear()
        // commit is synchronous, so the token is stored before launch builds the start address.
        preferences.edit().putString("FIREBASE_TOKEN", "tkn").commit()
    }

    @After
    fun tearDown() = Toothpick.reset()

    /**
     * setup takes the activity through create, start and resume.
     */
    private fun launch(intent: Intent = Intent(app, MainActivity::class.java)): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup()

    private fun webView(activity: MainActivity): WebView {
        // The web screen is the root screen in the container.
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.container) as WebFragment
        return fragment.requireView().findViewById<WebView>(R.id.web_view)!!
    }

    /** The address of the one download enqueued. */
    private fun downloadUri(): String {
        val downloads = shadowOf(app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        // Exactly one download must have been enqueued.
        assertEquals(1, downloads.requestCount)
        return shadowOf(downloads.getRequest(0)).uri.toString()
    }

    /**
     * The most recent dialog, or null when none has been shown since the last reset.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog?

    private fun storedEvents() = Toothpick.openScope("APP_SCOPE").getInstance(AppDatabase::class.java)
        .appEventDao().getAll().subscribeOn(Schedulers.io()).blockingGet()

    @Test
    fun launchOpensStoredUrlChecksVersionAndReportsStart() {
        val activity = launch().get()
        // The stored address gains int_source=apk and the token from setUp.
        assertEquals("https://sportsbook.example/?int_source=apk&cbfbtkn=tkn", shadowOf(webView(activity)).lastLoadedUrl)
        // Waits for both the report and the version check, since each finishes on a background
        // thread.
        waitFor { TestBackend.reports.isNotEmpty() && preferences.contains("REMOTE_LATEST_APP_VERSION") }
        assertTrue(TestBackend.reports.single().contains("\"event_name\":\"app_opened\""))
        // A remote 2001 is not newer than the app, so no dialog appears.
        assertEquals(2001, preferences.getInt("REMOTE_LATEST_APP_VERSION", 0))
        assertNull(dialog())
        // The progress bar is hidden again once the check has finished.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.progress_bar)!!.visibility)
    }

    @Test
    fun screenShownEventsAreLogged() {
        launch()
        // The main screen is logged before the web fragment's screen.
        assertEquals(listOf("main_screen_shown", "webfragment_screen_shown"), ShadowFirebaseAnalytics.events)
    }

    @Test
    fun followedSitePageIsNextStartUrlAndBackLeaves() {
        val activity = launch().get()
        val client = shadowOf(webView(activity)).webViewClient
        @Suppress("DEPRECATION")
        client.shouldOverrideUrlLoading(webView(activity), "https://sportsbook.example/live#top")
        @Suppress("DEPRECATION")
        client.shouldOverrideUrlLoading(webView(activity), "https://other.example/page")
        // The parameters go before the fragment, so "#top" stays at the end.
        val saved = "https://sportsbook.example/live?int_source=apk&cbfbtkn=tkn#top"
        assertEquals(saved, userRepository.urlToOpen)
        // A second launch opens the saved page.
        val next = launch().get()
        assertEquals(saved, shadowOf(webView(next)).lastLoadedUrl)

        // On the first page Back cannot go back in the WebView, so it exits through the router and
        // finishes the activity.
        next.onBackPressedDispatcher.onBackPressed()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(next.isFinishing)
    }

    @Test
    fun newerVersionShowsUpdateDialogWhoseAcceptDownloadsAndDeclineCovers() {
        // Newer than the app's 2001, so the update dialog is offered.
        TestBackend.version = 2002
        val activity = launch().get()
        waitFor { dialog() != null }
        assertEquals(2002, preferences.getInt("REMOTE_LATEST_APP_VERSION", 0))
        dialog()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // No push URL was given, so the download uses the version server's address.
        assertEquals(App.versionCheckUrl + MainPresenter.APK_FILE_NAME, downloadUri())
        // The downloading dialog is now the latest one shown.
        assertTrue(dialog()!!.isShowing)
        // Below API 24 the finished download opens the installer by the APK's MIME type.
        val sdk = Build.VERSION.SDK_INT
        // Pretends to be API 23 so the install path for older versions runs. The finally block
        // restores the real value for later tests.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 23)
        try {
            app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
            shadowOf(android.os.Looper.getMainLooper()).idle()
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
        // The last activity started is the installer.
        val install = generateSequence { shadowOf(app).nextStartedActivity }.last()
        assertEquals("application/vnd.android.package-archive", install.type)

        // The dialog is shown again because the accept click dismissed it.
        activity.showUpdateApkDialog()
        dialog()!!.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.decline_bg)!!.visibility)
    }

    @Test
    fun pushExtrasStoreTermOfferDownloadReportOpenAndOpenScreen() {
        // Set before launch so the push opens this page.
        userRepository.setUrlToOpen("https://sportsbook.example/promo")
        val push = Intent(app, MainActivity::class.java)
            .putExtra("UTM_TERM", "term")
            .putExtra("DOWNLOAD_APK", "http://127.0.0.1/push.apk")
            .putExtra("OPEN_FROM_PUSH", "OPEN_FROM_PUSH")
        // The intent carries UTM_TERM, a pushed APK and the OPEN_FROM_PUSH marker.
        val controller = launch(push)
        assertEquals("term", preferences.getString("UTM_TERM", null))
        // The pushed page also gets the two query parameters.
        assertEquals("https://sportsbook.example/promo?int_source=apk&cbfbtkn=tkn", shadowOf(webView(controller.get())).lastLoadedUrl)
        waitFor { TestBackend.reports.isNotEmpty() }
        assertTrue(TestBackend.reports.single().contains("\"event_name\":\"push_opened\""))
        // The dialog comes from the push, without any newer remote version.
        dialog()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // The pushed APK is downloaded instead of the version server's file.
        assertEquals("http://127.0.0.1/push.apk", downloadUri())

        // A tap while the app runs arrives through onNewIntent.
        ShadowDialog.reset()
        // While the app runs, the presenter has started, so a new push reopens the site and sends
        // a second report.
        controller.newIntent(push.putExtra("UTM_TERM", "other"))
        waitFor { TestBackend.reports.size == 2 }
        assertEquals("other", preferences.getString("UTM_TERM", null))
        assertTrue(dialog()!!.isShowing)
    }

    @Test
    fun failedReportIsStoredAndSentAtNextStart() {
        // Reports fail, so the event is kept in the database instead.
        TestBackend.failReports = true
        launch()
        waitFor { storedEvents().isNotEmpty() }
        assertEquals("app_opened", storedEvents().single().eventName)

        TestBackend.failReports = false
        // The next launch's first attach sends the stored events, which leaves the table empty.
        launch()
        waitFor { storedEvents().isEmpty() }
        // Stored events go out as a JSON array, so the body starts with "[".
        assertTrue(TestBackend.reports.any { it.startsWith("[") && it.contains("\"event_name\":\"app_opened\"") })
    }

    /**
     * Runs before the App of the first test reads the servers' addresses.
     */
    companion object {
        /** App reads the servers' addresses when it starts, before the first test's setUp. */
        @BeforeClass
        @JvmStatic
        fun startBackend() = TestBackend.reset()
    }
}
