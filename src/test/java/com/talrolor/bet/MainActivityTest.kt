package com.talrolor.bet

import android.os.Looper
import android.webkit.WebView
import com.talrolor.bet.ui.activity.MainActivity
import com.talrolor.bet.ui.fragment.WebFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import toothpick.Toothpick

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @After
    fun tearDown() = Toothpick.reset()

    @Test
    fun launchShowsWebFragmentWithStoredUrl() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.container)
        assertTrue(fragment is WebFragment)
        val webView = fragment!!.requireView().findViewById<WebView>(R.id.web_view)
        assertEquals("https://sportsbook.example/?int_source=apk&cbfbtkn=null", shadowOf(webView).lastLoadedUrl)
    }
}
