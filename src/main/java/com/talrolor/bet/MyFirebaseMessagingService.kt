/*
 * Receives push data messages, keeps only those whose language list and version rule match this
 * install, and posts a notification for each. onMessageReceived reads the payload keys and passes
 * them to sendNotification. sendNotification picks what a tap does: open a browser URL, optionally
 * with stored attribution parameters appended, or launch MainActivity with extras. It also loads
 * optional images synchronously through Glide and chooses the notification id. Pushes with a
 * non-zero timeToDelete are stored in AppDatabase and shown under the inserted row id; all other
 * pushes share id 1234, so each replaces the previous one.
 */
package com.talrolor.bet

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager

import com.bumptech.glide.Glide
import com.talrolor.bet.db.AppDatabase
import com.talrolor.bet.model.db.RemoveNotificationDb
import com.talrolor.bet.repository.UserRepository
import com.talrolor.bet.ui.activity.MainActivity
import com.talrolor.bet.utils.createNotificationChannel
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import io.reactivex.Single
import io.reactivex.rxkotlin.subscribeBy

import timber.log.Timber

import toothpick.Toothpick

class MyFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * Reassigned from the default shared preferences on every sendNotification call; being
     * lateinit, reading it before the first notification throws.
     */
    private lateinit var preferences: SharedPreferences

    override fun onCreate() {
        super.onCreate()
        // Notification channels exist only from Android O; without one, notifications posted there
        // are not shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(this, CHANEL_ID, CHANEL_NAME )
        }
    }

    /**
     * Stores each refreshed messaging token under FIREBASE_TOKEN in the default shared
     * preferences; apply() writes asynchronously, and exceptions are printed, not rethrown.
     */
    override fun onNewToken(newToken: String) {
        super.onNewToken(newToken)
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        try {
            Timber.d("onNewToken(): $newToken")
            sharedPreferences.edit().putString("FIREBASE_TOKEN", newToken).apply()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Compares BuildConfig.VERSION_CODE against appVersion using the operator in condition, e.g.
     * appVersion "40", condition ">=", VERSION_CODE 42 gives true. A null or empty value in either
     * argument, or an unknown operator, lets the push through. A non-numeric appVersion with a
     * known operator throws NumberFormatException.
     */
    private fun isPushWillShown(appVersion: String?, condition: String?): Boolean {
        var isCanShown = false
        val currentVersion = BuildConfig.VERSION_CODE
        if (appVersion == "" || appVersion == null || condition == "" || condition == null) {
            isCanShown = true
        } else {
            when (condition) {
                ">=" -> isCanShown = currentVersion >= appVersion.toInt()
                ">" -> isCanShown = currentVersion > appVersion.toInt()
                "<=" -> isCanShown = currentVersion <= appVersion.toInt()
                "<" -> isCanShown = currentVersion < appVersion.toInt()
                "=" -> isCanShown = currentVersion == appVersion.toInt()
                else -> isCanShown = true
            }
        }
        return isCanShown
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        // The "lang" key must be present, or !! throws. It is split on commas without trimming, so
        // "en,ru" gives ["en", "ru"] but "en, ru" gives ["en", " ru"]. A push passes when the list
        // holds the value from getCurrentLocale or "all".
        val locales = remoteMessage.data["lang"]!!.split(",").toTypedArray()
        Timber.d("locales: ${remoteMessage.data["lang"]!!.split(",")}")
        val appVersion = remoteMessage.data["app_version"]
        val conditionVersion = remoteMessage.data["app_version_condition"]
        if (locales.contains(getCurrentLocale(applicationContext)) || locales.contains("all")) {
            if (isPushWillShown(appVersion, conditionVersion)) {
                val messageTitle = remoteMessage.data["title"]
                val messageText = remoteMessage.data["body"]
                val mediumImageUrl = remoteMessage.data["medium_image"]
                val largeImageUrl = remoteMessage.data["large_image"]
                val bigText = remoteMessage.data["big_text"]
                // Required key; toBoolean() is true only for "true" in any letter case, so any
                // other text means false.
                val openBrowser = remoteMessage.data["openBrowser"]!!.toBoolean()
                val downloadApk = remoteMessage.data["download_apk"]
                val urlBrowser = remoteMessage.data["urlBrowser"]
                // Also required; only applies when openBrowser is true.
                val openUrlWithAppParams = remoteMessage.data["openUrlWithAppParams"]!!.toBoolean()
                val utm_term = remoteMessage.data["utm_term"]
                val screen = remoteMessage.data["screen"]
                val timeToDelete = remoteMessage.data["timeToDelete"]
                val promocode = remoteMessage.data["promocode"]
                sendNotification(
                    messageTitle,
                    messageText,
                    mediumImageUrl,
                    largeImageUrl,
                    bigText,
                    openBrowser,
                    downloadApk,
                    urlBrowser,
                    openUrlWithAppParams,
                    utm_term,
                    screen,
                    timeToDelete,
                    promocode
                )
            }
        }

    }

    private fun sendNotification(
        messageTitle: String?,
        messageText: String?,
        mediumImage: String?,
        largeImage: String?,
        bigText: String?,
        openBrowser: Boolean,
        downloadApk: String?,
        urlBrowser: String?,
        openUrlWithAppParams: Boolean,
        utm_term: String?,
        screen: String?,
        timeToDeleteInHours: String?,
        promocode: String?
    ) {

        val context = this

        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        this.preferences = preferences

        // Supplies appsflyerUid for the browser URL and setUrlToOpen for the screen key.
        val userRepository = Toothpick.openScope("APP_SCOPE").getInstance(UserRepository::class.java)

        // Browser intents carry the URL as their data, so PendingIntents for different URLs stay
        // distinct even with request code 0; a push with the same URL updates the earlier one.
        val pendingIntent = if (openBrowser) {
            val urlToOpen: String?
            if (openUrlWithAppParams) {
                // Each missing value falls back to a literal placeholder, such as
                // "{UTM_CAMPAIGN}", or to "organic" for the source.
                val source = preferences.getString("UTM_SOURCE", null) ?: "organic"
                val campaign = preferences.getString("UTM_CAMPAIGN", null) ?: "{UTM_CAMPAIGN}"
                val term = preferences.getString("UTM_TERM", null) ?: "{UTM_TERM}"
                val appsflyerUid =
                    userRepository.appsflyerUid ?: "{APPSFLYER_ID}"
                val siteId = preferences.getString("AF_SITE_ID", null) ?: "{AF_SITEID}"
                val subSiteId = preferences.getString("AF_SUB_SITE_ID", null) ?: "{AF_SUB_SITEID}"
                // Parameters are joined with "&", so urlBrowser is expected to already contain a
                // query string.
                urlToOpen =
                    urlBrowser +
                            "&utm_source=$source" +
                            "&utm_medium=mobile" +
                            "&app_id=com.talrolor.bet" +
                            "&utm_campaign=$campaign" +
                            "&utm_content=push" +
                            "&utm_term=$term" +
                            "&appsflyer_id=${appsflyerUid}" +
                            "&siteId=${siteId}" +
                            "&subSiteId=${subSiteId}"
                Timber.d("urlToOpen: $urlToOpen")
                val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(urlToOpen))
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // FLAG_IMMUTABLE exists from API 23; apps targeting Android 12 or later must
                // declare mutability.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PendingIntent.getActivity(
                        context,
                        0,
                        browserIntent,
                        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                    )
                } else{
                    PendingIntent.getActivity(context, 0, browserIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                }
            } else {
                // Without app parameters, the URL from the payload is opened as sent.
                urlToOpen = urlBrowser
                Timber.d("urlBrowser: $urlToOpen")
                val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(urlToOpen))
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PendingIntent.getActivity(
                        context,
                        0,
                        browserIntent,
                        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                    )
                } else {
                    PendingIntent.getActivity(context, 0, browserIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                }
            }
        } else {
            // MainActivity intents differ only in extras, so each push gets its own request code:
            // with a shared one, FLAG_UPDATE_CURRENT would overwrite the extras behind an earlier
            // notification that is still shown.
            val intent = Intent(context, MainActivity::class.java)

            // utm_term and screen are skipped only when null or empty, while downloadApk below is
            // also skipped when it is only whitespace.
            if (utm_term != null && utm_term != "") {
                intent.putExtra("UTM_TERM", utm_term)
            }

            // The screen value goes to the repository, not into the intent extras.
            if (screen != null && screen != "") {
                userRepository.setUrlToOpen(screen)
            }

            if (!downloadApk.isNullOrBlank()) {
                intent.putExtra("DOWNLOAD_APK", downloadApk)
            }

            // Always added, so every MainActivity launch from a push carries this marker.
            intent.putExtra("OPEN_FROM_PUSH", "OPEN_FROM_PUSH")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // toInt() keeps the low 32 bits of the millisecond clock, so the code can be
                // negative; two pushes in the same millisecond would share it.
                PendingIntent.getActivity(
                    context,
                    System.currentTimeMillis().toInt(),
                    intent,
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
            } else {
                PendingIntent.getActivity(context, System.currentTimeMillis().toInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT)
            }
        }

        val channelId = getChannelId()

        val notificationBuilder = NotificationCompat.Builder(context, channelId)

        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)


        // If a medium image URL is given but fails to load, the launcher-icon fallback is not used
        // and the notification has no large icon.
        if (!mediumImage.isNullOrBlank()) {
            setMediumIconFromUrl(notificationBuilder, mediumImage)
        } else {
            notificationBuilder.setLargeIcon(
                BitmapFactory.decodeResource(
                    resources,
                    R.mipmap.ic_launcher
                )
            )
        }

        // If a large image fails to load, no style is set at all; without a URL, BigTextStyle is
        // used even when bigText is null.
        if (!largeImage.isNullOrBlank()) {
            setBigPictureStyle(notificationBuilder, largeImage)
        } else {
            notificationBuilder.setStyle(NotificationCompat.BigTextStyle().bigText(bigText))
        }

        // setAutoCancel removes the notification when it is tapped.
        notificationBuilder
            .setSmallIcon(R.drawable.ic_notification_icon)
            .setColor(ContextCompat.getColor(context, R.color.colorPrimaryDark))
            .setContentTitle(messageTitle)
            .setContentText(messageText)
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setContentIntent(pendingIntent)

        val notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        val database = Toothpick.openScope("APP_SCOPE").getInstance(AppDatabase::class.java)


        // A non-numeric value throws here. Any non-zero value, negatives included, stores a row
        // with the delivery time in epoch milliseconds. The row id then becomes the notification
        // id, so each such push gets its own id. The insert runs on this (background) thread, so
        // the notification is posted before the service can be stopped.
        if (!timeToDeleteInHours.isNullOrBlank()) {
            // Parsed again here; non-numeric text throws NumberFormatException before anything is
            // posted.
            if (timeToDeleteInHours.toInt() != 0) {
                Single.fromCallable {
                    database.removeNotificationDao().insert(
                        RemoveNotificationDb(
                            timeToDeleteHours = timeToDeleteInHours.toInt(),
                            createdAtMillis = System.currentTimeMillis()
                        )
                    )
                }.subscribeBy(
                        onError = {
                            Timber.e(it)
                            notificationManager.notify(1234, notificationBuilder.build())
                        },
                        onSuccess = {
                            // the inserted row id becomes the notification id
                            notificationManager.notify(it.toInt(), notificationBuilder.build())
                        }
                    )
            } else {
                // Zero hours means no stored row; the shared id 1234 replaces any notification
                // already shown under it.
                notificationManager.notify(1234, notificationBuilder.build())
            }
        } else {
            notificationManager.notify(1234, notificationBuilder.build())
        }
    }

    /**
     * Below Android O, NotificationCompat ignores the channel id; from O on, it uses the value
     * returned by createNotificationChannel.
     */
    private fun getChannelId(): String {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(this, CHANEL_ID, CHANEL_NAME )
        } else ""
    }

    /**
     * submit().get() blocks until Glide delivers the bitmap; this works because onMessageReceived
     * runs off the main thread. Any failure is logged and leaves the builder's style unchanged.
     */
    private fun setBigPictureStyle(builder: NotificationCompat.Builder, imageUrl: String) {
        try {
            val target = Glide.with(this)
                .asBitmap()
                .load(imageUrl)
                .submit()
            val bitmap = target.get()
            builder.setStyle(NotificationCompat.BigPictureStyle().bigPicture(bitmap))
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Same blocking load as setBigPictureStyle; on failure the large icon stays unset.
     */
    private fun setMediumIconFromUrl(builder: NotificationCompat.Builder, imageUrl: String) {
        try {
            val target = Glide.with(this)
                .asBitmap()
                .load(imageUrl)
                .submit()
            builder.setLargeIcon(target.get())
        } catch (e: Exception) {
            Timber.e(e)
        }
    }


    /**
     * Shared by onCreate and getChannelId so both refer to the same channel.
     */
    companion object {
        const val CHANEL_ID = "FCM_CHANEL_ID"
        const val CHANEL_NAME = "FCM_CHANEL_NAME"
    }
}
