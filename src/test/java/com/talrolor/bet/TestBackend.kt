package com.talrolor.bet

import android.os.Looper
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import org.robolectric.Shadows.shadowOf

/** Both servers of the app on this machine; App reads their addresses at its start. */
object TestBackend {
    private val server = MockWebServer()
    val reports = CopyOnWriteArrayList<String>()
    @Volatile var version = 2001
    @Volatile var failReports = false
    @Volatile var failedReports = 0

    init {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = when (request.path) {
                "/api/users/add" ->
                    if (failReports) MockResponse().setResponseCode(500).also { failedReports++ }
                    else MockResponse().setBody(reports.apply { add(request.body.readUtf8()) }.size.toString())
                "/mobile-app/requirements.json" -> MockResponse().setBody("""{"version": $version}""")
                "/image.png" -> MockResponse().setBody(Buffer().write(File("src/main/res/mipmap-mdpi/ic_launcher.png").readBytes()))
                else -> MockResponse().setResponseCode(404)
            }
        }
        server.start()
        System.setProperty("BASE_URL_PBN", server.url("/").toString())
        System.setProperty("BASE_URL_VERSION_CHECK", server.url("/mobile-app/").toString())
    }

    fun reset() {
        reports.clear()
        version = 2001
        failReports = false
        failedReports = 0
    }

    fun url(path: String) = server.url(path).toString()
}

/** Runs [block] on an io thread and waits for it: Room refuses the main thread. */
fun <T> io(block: () -> T): T = Single.fromCallable(block).subscribeOn(Schedulers.io()).blockingGet()

/** Runs the main looper until [done] holds, while background threads finish their work. */
fun waitFor(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < end) {
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idle()
    }
}
