/*
 * Drives the launch screen. The first attach sends any stored events, opens the web screen and
 * asks the version server for the latest code. A push tap can arrive before or after that attach:
 * before it, only flags are recorded; after it, the site is reopened. apkUrl is shared by both
 * paths. A push URL set first wins, because checkVersion fills apkUrl only while it is null.
 */
package com.talrolor.bet.moxy.presenter

import android.content.SharedPreferences
import com.github.terrakok.cicerone.Router
import com.talrolor.bet.App
import com.talrolor.bet.BuildConfig
import com.talrolor.bet.Screens
import com.talrolor.bet.api.ApiClient
import com.talrolor.bet.db.AppDatabase
import com.talrolor.bet.moxy.view.MainView
import com.talrolor.bet.repository.DownloadApkRepository
import com.talrolor.bet.repository.UserRepository
import com.talrolor.bet.repository.UserToSendRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import moxy.InjectViewState
import timber.log.Timber

/**
 * Built from APP_SCOPE in MainActivity; every constructor parameter is resolved from that scope.
 */
@InjectViewState
class MainPresenter @Inject constructor(
    private val router: Router,
    private val userToSendRepository: UserToSendRepository,
    private val database: AppDatabase,
    private val downloadApkRepository: DownloadApkRepository,
    private val apiClient: ApiClient,
    private val sharedPreferences: SharedPreferences,
    private val userRepository: UserRepository
) : BasePresenter<MainView>() {

    /**
     * Until the first attach, onOpenedFromPush only records the push, leaving onFirstViewAttach's
     * own openSite call to report it.
     */
    private var started = false
    /**
     * Never reset, so every later openSite in this presenter reports push_opened.
     */
    private var openedFromPush = false

    /** The APK to download: a push's DOWNLOAD_APK, else the file on the version server. */
    private var apkUrl: String? = null

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        started = true
        // Stored events are read on the io scheduler. filter turns an empty list into plain
        // completion, so sendAppEvents runs only when there is something to send.
        database.appEventDao().getAll()
            .filter { it.isNotEmpty() }
            .subscribeOn(Schedulers.io())
            .subscribeBy(
                onSuccess = { userToSendRepository.sendAppEvents(compositeDisposable, it) },
                onError = { Timber.e(it) }
            ).addTo(compositeDisposable)
        openSite()
        checkVersion()
    }

    /** A tap on a push, at launch or while the app runs. */
    fun onOpenedFromPush(downloadApk: String?) {
        openedFromPush = true
        // A blank extra keeps any earlier address.
        if (!downloadApk.isNullOrBlank()) apkUrl = downloadApk
        // While running, reopen the site so the tap is reported and any pushed APK is offered.
        if (started) openSite()
    }

    private fun openSite() {
        // newRootScreen clears the back stack, so Back from the web screen leaves through
        // router.exit.
        router.newRootScreen(Screens.webScreen(userRepository.urlToOpen))
        userToSendRepository.sendUserData(if (openedFromPush) "push_opened" else "app_opened", null, null)
        // Shows the dialog at once for a pushed APK, without waiting for the version check.
        if (apkUrl != null) viewState.showUpdateApkDialog()
    }

    private fun checkVersion() {
        // The progress bar is shown on subscribe and hidden in doFinally, whether the check
        // succeeds or fails.
        apiClient.getRemoteVersion()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { viewState.showProgressBar(true) }
            .doFinally { viewState.showProgressBar(false) }
            .subscribeBy(
                onSuccess = {
                    sharedPreferences.edit().putInt("REMOTE_LATEST_APP_VERSION", it.version).apply()
                    if (it.version > BuildConfig.VERSION_CODE) {
                        // With VERSION_CODE at 2001, a remote 2002 offers versionCheckUrl plus
                        // "app-release.apk", while a remote 2001 offers nothing.
                        if (apkUrl == null) apkUrl = App.versionCheckUrl + APK_FILE_NAME
                        viewState.showUpdateApkDialog()
                    }
                },
                onError = { Timber.e(it) }
            ).addTo(compositeDisposable)
    }

    fun onUpdateAccepted() {
        viewState.showDownloadingDialog(true)
        // Both presenter paths that offer the dialog set apkUrl first; the elvis return only skips
        // the download if it is null.
        downloadApkRepository.downloadApk(apkUrl ?: return)
    }

    fun onUpdateDeclined() {
        // Declining only shows the background view; the dialog itself is dismissed by its button.
        viewState.showDeclineDialogBg(true)
    }

    companion object {
        /**
         * Appended to the version server's address to form the fallback download address.
         */
        const val APK_FILE_NAME = "app-release.apk"
    }
}
