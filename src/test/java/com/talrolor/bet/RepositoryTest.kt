/*
 * Checks UserRepository and UserToSendRepository from the Toothpick app scope against TestBackend,
 * whose reports list holds each body POSTed to api/users/add. setUp clears reports and the failure
 * switch before every test, and tearDown resets Toothpick so each test gets new objects. Sends
 * finish on background threads, so the tests poll with waitFor and run Room calls through io.
 */
package com.talrolor.bet

import com.talrolor.bet.db.AppDatabase
import com.talrolor.bet.model.db.AppEvent
import com.talrolor.bet.repository.UserRepository
import com.talrolor.bet.repository.UserToSendRepository
import io.reactivex.disposables.CompositeDisposable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import toothpick.Toothpick

@RunWith(RobolectricTestRunner::class)
class RepositoryTest {

    /**
     * This is a getter, so after tearDown's reset the next test opens a new scope. Within one test
     * every access returns the same scope.
     */
    private val scope get() = Toothpick.openScope("APP_SCOPE")

    @Before
    fun setUp() = TestBackend.reset()

    @After
    fun tearDown() = Toothpick.reset()

    @Test
    fun urlToOpenKeepsOnlySitePagesWithAppParameters() {
        val repository = scope.getInstance(UserRepository::class.java)
        repository.firebaseToken = "t"
        // With no page set, the result is the site root plus the app parameters.
        assertEquals("https://sportsbook.example/?int_source=apk&cbfbtkn=null", repository.urlToOpen)
        // A site page keeps its own query, and the app parameters are appended after '&'.
        repository.setUrlToOpen("https://sportsbook.example/bets?a=1")
        assertEquals("https://sportsbook.example/bets?a=1&int_source=apk&cbfbtkn=t", repository.urlToOpen)
        // null, a foreign host, and a foreign URL whose query merely contains the site must all
        // leave the stored page as it was.
        repository.setUrlToOpen(null)
        repository.setUrlToOpen("https://other.example/")
        repository.setUrlToOpen("https://other.example/login?next=https://sportsbook.example/")
        assertEquals("https://sportsbook.example/bets?a=1&int_source=apk&cbfbtkn=t", repository.urlToOpen)
    }

    @Test
    fun userDataCarriesDeviceAndAttribution() {
        scope.getInstance(UserRepository::class.java).deviceId = "device"
        scope.getInstance(UserToSendRepository::class.java).sendUserData("event", "id", null)
        // waitFor gives up silently after ten seconds, in which case single() below fails.
        waitFor { TestBackend.reports.isNotEmpty() }
        val json = TestBackend.reports.single()
        // Substring checks make key order irrelevant. A null message must arrive as an empty
        // string, and attribution defaults to organic.
        listOf("\"device_id\":\"device\"", "\"app_version\":\"2001\"", "\"os\":\"Android\"", "\"event_id\":\"id\"",
            "\"event_message\":\"\"", "\"af_media_source\":\"organic\"", "\"locale\":\"en\"").forEach {
            assertTrue(json, json.contains(it))
        }
    }

    @Test
    fun storedEventsGoOutInPagesOf100ThenAreDeleted() {
        val dao = scope.getInstance(AppDatabase::class.java).appEventDao()
        // Builds 250 events named e1 to e250, with timestamps 1 to 250.
        val events = (1..250).map { AppEvent(null, appVersion = "2001", os = "Android", eventName = "e$it", timestamp = it.toLong()) }
        io { dao.insertAll(events) }
        scope.getInstance(UserToSendRepository::class.java).sendAppEvents(CompositeDisposable(), io { dao.getAllSync() })
        waitFor { io { dao.getAllSync() }.isEmpty() }
        // A string found n times splits into n+1 pieces, hence the -1. 250 events must go out as
        // pages of 100, 100 and 50.
        assertEquals(listOf(100, 100, 50), TestBackend.reports.map { it.split("\"event_name\"").size - 1 })
        // e201 in the third page fits sending in stored order: 1-100, 101-200, 201-250.
        assertTrue(TestBackend.reports[2].contains("\"event_name\":\"e201\""))
    }

    @Test
    fun failedPageKeepsStoredEvents() {
        val dao = scope.getInstance(AppDatabase::class.java).appEventDao()
        io { dao.insert(AppEvent(null, appVersion = "2001", os = "Android", timestamp = 1)) }
        // From now on every api/users/add call gets HTTP 500 and increments failedReports.
        TestBackend.failReports = true
        scope.getInstance(UserToSendRepository::class.java).sendAppEvents(CompositeDisposable(), io { dao.getAllSync() })
        waitFor { TestBackend.failedReports > 0 }
        // After the failed page, the single event must still be stored.
        assertEquals(1, io { dao.getAllSync() }.size)
    }

    companion object {
        /** App reads the servers' addresses when it starts, before the first test's setUp. */
        @BeforeClass
        @JvmStatic
        fun startBackend() = TestBackend.reset()
    }
}
