/*
 * Hosts MainPresenter's view. It reads push extras from the starting intent, but only on first
 * creation, and from every later intent via onNewIntent. It draws the update, downloading and
 * declined states the presenter asks for.
 */
package com.talrolor.bet.ui.activity

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.talrolor.bet.R
import com.talrolor.bet.moxy.presenter.MainPresenter
import com.talrolor.bet.moxy.view.MainView
import com.talrolor.bet.repository.UserRepository
import javax.inject.Inject
import moxy.ktx.moxyPresenter
import toothpick.Toothpick

class MainActivity : BaseActivity(), MainView {

    @Inject
    lateinit var preferences: SharedPreferences

    @Inject
    lateinit var userRepository: UserRepository

    /**
     * Moxy keeps the presenter across configuration changes, so this lambda runs only when a new
     * presenter is needed.
     */
    private val presenter by moxyPresenter {
        Toothpick.openScope("APP_SCOPE").getInstance(MainPresenter::class.java)
    }

    private var updateDialog: AlertDialog? = null
    private var downloadingDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Skipped on recreation so a rotation does not report the same push again.
        if (savedInstanceState == null) handlePush(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later getIntent calls see the newest push.
        setIntent(intent)
        handlePush(intent)
    }

    /** Extras that MyFirebaseMessagingService puts on a tap; the screen to open is stored already. */
    private fun handlePush(intent: Intent) {
        // UTM_TERM is stored even when the intent does not mark a push open.
        intent.getStringExtra("UTM_TERM")?.let { preferences.edit().putString("UTM_TERM", it).apply() }
        // Only the presence of OPEN_FROM_PUSH matters, not its value.
        if (intent.hasExtra("OPEN_FROM_PUSH")) presenter.onOpenedFromPush(intent.getStringExtra("DOWNLOAD_APK"))
    }

    override fun showUpdateApkDialog() {
        // Prevents stacking a second update dialog when both the push and the version check offer
        // one.
        if (updateDialog?.isShowing == true) return
        updateDialog = AlertDialog.Builder(this)
            .setTitle(R.string.update_title)
            .setMessage(R.string.update_message)
            .setCancelable(false)
            .setPositiveButton(R.string.update_accept) { _, _ -> presenter.onUpdateAccepted() }
            .setNegativeButton(R.string.update_decline) { _, _ -> presenter.onUpdateDeclined() }
            .show()
    }

    override fun showDownloadingDialog(show: Boolean) {
        // Any current dialog is closed first, so false just closes it and true replaces it.
        downloadingDialog?.dismiss()
        downloadingDialog = if (show) {
            AlertDialog.Builder(this)
                .setTitle(R.string.title_file_download)
                .setMessage(R.string.downloading)
                .show()
        } else null
    }

    override fun showDeclineDialogBg(show: Boolean) {
        findViewById<View>(R.id.decline_bg)!!.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun showProgressBar(show: Boolean) {
        findViewById<View>(R.id.progress_bar)!!.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Open dialogs are dismissed so they do not outlive the activity window.
     */
    override fun onDestroy() {
        updateDialog?.dismiss()
        downloadingDialog?.dismiss()
        super.onDestroy()
    }
}
