/*
 * Downloads the update APK through the system DownloadManager into the app's external downloads
 * folder, then opens the installer when a download finishes. downloadApk removes an earlier copy
 * and builds the request. It then registers the completion receiver through showInstallOption, and
 * only after that does it enqueue the download. appContext and preferences must be injected before
 * downloadApk is called.
 */
package com.talrolor.bet.repository

import android.app.Application
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import androidx.core.content.FileProvider
import com.talrolor.bet.R
import java.io.File
import javax.inject.Inject
import timber.log.Timber

class DownloadApkRepository {

    companion object {
        private const val FILE_BASE_PATH = "file://"
        private const val MIME_TYPE = "application/vnd.android.package-archive"
        private const val PROVIDER_PATH = ".provider"
        private const val FILE_NAME = "Cyberbet.apk"
    }

    @Inject
    lateinit var appContext: Application

    @Inject
    lateinit var preferences: SharedPreferences

    fun downloadApk(downloadUrl: String) {
        val destination =
            appContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).toString() + "/"
        Timber.d("destination: $destination")
        // The fixed file name means every download targets the same path.
        val fileName = destination + FILE_NAME
        Timber.d("destination: $fileName")
        val destinationUri = Uri.parse("$FILE_BASE_PATH$fileName")
        Timber.d("destinationUri: $destinationUri")

        // Any existing copy is deleted, so the installer later opens the file written by this
        // download.
        val file = File(fileName)
        if (file.exists())
            file.delete()

        val downloadManager = appContext.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val downloadUri = Uri.parse(downloadUrl)
        Timber.d("downloadUri: $downloadUri")
        val request = DownloadManager.Request(downloadUri)
        request.setMimeType(MIME_TYPE)
        request.setTitle(appContext.getString(R.string.title_file_download))
        request.setDescription(appContext.getString(R.string.downloading))
        request.setDestinationUri(destinationUri)

        // The receiver is registered before enqueue so that a completion broadcast cannot arrive
        // before anyone listens for it.
        showInstallOption(fileName, destinationUri)

        downloadManager.enqueue(request)
    }

    /**
     * Registers a one-shot completion receiver. Then, if the installed app's versionCode already
     * reaches the stored remote latest version, it starts the app's launcher activity right away.
     * The receiver stays registered either way.
     */
    private fun showInstallOption(destination: String, destinationUri: Uri) {
        // Opens the installer for the downloaded APK once the download completes
        val onComplete: BroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // The authority string must match a FileProvider declared with that authority,
                    // or getUriForFile throws.
                    val apkURI = FileProvider.getUriForFile(
                        context,
                        "com.talrolor.bet$PROVIDER_PATH",
                        File(destination)
                    )
                    val install = Intent(Intent.ACTION_VIEW)
                    install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    install.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    install.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true)
                    install.setData(apkURI)
                    context.startActivity(install)
                    // The receiver unregisters itself after acting on the first completion
                    // broadcast, so each registration handles one finish.
                    context.unregisterReceiver(this)
                } else {
                    val promptInstall = Intent(Intent.ACTION_VIEW)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    promptInstall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    promptInstall.setDataAndType(
                        destinationUri,
                        MIME_TYPE
                    )
                    context.startActivity(promptInstall)
                    context.unregisterReceiver(this)
                }
            }
        }
        // The receiver is registered on the application context, so it outlives any single screen
        // until it unregisters itself.
        appContext.registerReceiver(onComplete, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))

        val pm = appContext.packageManager
        if (isPackageInstalled("com.talrolor.bet", pm)) {
            // getLaunchIntentForPackage returns null when the package has no launcher activity.
            // That case only logs.
            val intent = appContext.packageManager.getLaunchIntentForPackage("com.talrolor.bet")
            intent?.addCategory(Intent.CATEGORY_LAUNCHER)
            if (intent != null) {
                appContext.startActivity(intent)
            } else {
                Timber.d("intent null")
            }
        }
    }

    // True when the installed version is at least the latest version known from remote config
    private fun isPackageInstalled(packagename: String, packageManager: PackageManager): Boolean {
        // For example, installed versionCode 12 against a stored 12 gives true, and against 13
        // gives false. If the preference was never stored, the default 0 lets any installed
        // version pass. A missing package gives false.
        try {
            return packageManager.getPackageInfo(
                packagename,
                0
            ).versionCode >= preferences.getInt("REMOTE_LATEST_APP_VERSION", 0)
        } catch (e: PackageManager.NameNotFoundException) {
            return false
        }
    }

}
