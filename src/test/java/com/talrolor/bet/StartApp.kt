/*
 * Waits until the app has stored REMOTE_LATEST_APP_VERSION, which is written once the version
 * check is done. It then allows half a second more and drains the main looper, so the report shows
 * the state after that check. Views, the WebView URL and dialogs are read through Robolectric
 * shadows. Native graphics mode lets draw() produce real pixels, and any failure while saving the
 * picture is printed instead of ending the run.
 */
package com.talrolor.bet

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.preference.PreferenceManager
import com.talrolor.bet.ui.fragment.WebFragment
import java.io.File
import java.net.URL
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The start command's host part (see README): Robolectric plays Android, creating the App that the
 * manifest names and launching the launcher activity; then it prints what the screen holds and
 * what the backend stand-in received, and saves target/screen.png. It asserts nothing.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // The package manager resolves the launcher entry, and the !! stops the run if there is
        // none.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // The class is loaded by name from the intent, so whichever activity the manifest marks as
        // launcher is started. setup() drives it through create, start and resume.
        val activity = Robolectric.buildActivity(Class.forName(launch.component!!.className)
            .asSubclass(android.app.Activity::class.java), launch).setup().get()
        val preferences = PreferenceManager.getDefaultSharedPreferences(app)
        // waitFor gives up after ten seconds without failing, so the report still prints if the
        // check never completes.
        waitFor { preferences.contains("REMOTE_LATEST_APP_VERSION") }
        // Gives background threads a further half second. idle() then runs whatever they posted to
        // the main thread.
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()

        println("application: ${app.javaClass.name}, activity: ${activity.javaClass.name}")
        // The cast requires a FragmentActivity. fragment is null when R.id.container holds none.
        val fragment = (activity as androidx.fragment.app.FragmentActivity).supportFragmentManager
            .findFragmentById(R.id.container)
        println("fragment: ${fragment?.javaClass?.simpleName}")
        if (fragment is WebFragment) {
            println("WebView loaded: ${shadowOf(fragment.requireView().findViewById<WebView>(R.id.web_view)).lastLoadedUrl}")
        }
        println("remote version: ${preferences.getInt("REMOTE_LATEST_APP_VERSION", 0)}")
        // Only dialogs that are still showing are reported.
        for (dialog in ShadowDialog.getShownDialogs().filter { it.isShowing }) {
            // alertTitle is the AppCompat dialog's title view. The safe call prints null for
            // dialogs that lack it.
            val title = dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text
            val message = dialog.findViewById<TextView>(android.R.id.message)?.text
            println("dialog shown: $title / $message")
        }
        println("progress bar visible: ${activity.findViewById<View>(R.id.progress_bar)!!.visibility == View.VISIBLE}")
        println("decline background visible: ${activity.findViewById<View>(R.id.decline_bg)!!.visibility == View.VISIBLE}")
        // The system property, as TestBackend sets it, comes first, then the BuildConfig value.
        // "api/users" is appended directly, so the base must end in '/'.
        val backend = System.getProperty("BASE_URL_PBN") ?: BuildConfig.BASE_URL_PBN
        // runCatching turns a failed request into its exception text in the report.
        println("backend received: " + runCatching { URL(backend + "api/users").readText() }.getOrElse { it.toString() })

        try {
            val root = activity.window.decorView
            // The bitmap is sized from the laid-out decor view. A zero width or height makes
            // createBitmap throw, which the catch below reports.
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            root.draw(canvas)
            for (dialog in ShadowDialog.getShownDialogs().filter { it.isShowing }) {
                val view = dialog.window!!.decorView
                canvas.save()
                // Centres each dialog over the window. For example, a 1080-wide window and a
                // 900-wide dialog give an x offset of 90. restore() undoes the shift before the
                // next dialog.
                canvas.translate((root.width - view.width) / 2f, (root.height - view.height) / 2f)
                view.draw(canvas)
                canvas.restore()
            }
            // PNG is lossless, so the quality of 100 has no effect. If the target directory does
            // not exist, opening the stream throws and the catch reports it.
            File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("screenshot: target/screen.png")
        } catch (e: Throwable) {
            println("screenshot not available: $e")
        }
    }
}
