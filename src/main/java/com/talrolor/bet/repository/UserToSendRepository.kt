/*
 * Builds UserToSend analytics payloads from identifiers held by UserRepository, campaign values in
 * shared preferences and live device, locale, screen and network readings, then posts them through
 * ApiClient. sendUserData posts one payload and, if that post fails, stores it in the database as
 * an AppEvent. sendAppEvents posts a list of AppEvent rows in pages of 100, driven by a
 * BehaviorSubject that each response advances, and clears the stored events once every page has
 * succeeded. Both methods run their work on the io scheduler and only log the results on the main
 * thread.
 */
package com.talrolor.bet.repository

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.telephony.TelephonyManager
import com.talrolor.bet.BuildConfig
import com.talrolor.bet.R
import io.reactivex.rxkotlin.addTo
import com.talrolor.bet.api.ApiClient
import com.talrolor.bet.db.AppDatabase
import com.talrolor.bet.getCurrentLocale
import com.talrolor.bet.model.api.UserToSend
import com.talrolor.bet.model.db.AppEvent
import com.talrolor.bet.utils.ConverterModels
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber
import java.util.Locale
import javax.inject.Inject

class UserToSendRepository @Inject constructor(
    private val preferences: SharedPreferences,
    private val appContext: Application,
    private val apiClient: ApiClient,
    private val appDatabase: AppDatabase,
    private val userRepository: UserRepository
) {

    /**
     * Every nullable input becomes a non-null string. Identifiers and the optional event fields
     * become empty, a missing UTM_SOURCE becomes "organic", and the other missing campaign keys
     * fall back to fixed placeholder strings. Only UTM_TERM is passed through as nullable. The
     * timestamp is read at call time, so each call gives a new time.
     */
    private fun getUserToSend(
        eventName: String,
        eventId: String?,
        eventMessage: String?
    ): UserToSend {
        return UserToSend(
            userRepository.deviceId ?: "",
            userRepository.advertisingId ?: "",
            userRepository.appsflyerUid ?: "",
            userRepository.firebaseToken ?: "",
            BuildConfig.VERSION_CODE.toString(),
            eventName,
            eventId ?: "",
            eventMessage ?: "",
            getDeviceName(),
            appContext.getString(R.string.android_text),
            Build.VERSION.SDK_INT.toString(),
            getCurrentLocale(appContext) ?: "",
            getScreenResolution(),
            getConnectionType(appContext),
            getNetworkClass(appContext),
            preferences.getString("UTM_SOURCE", null) ?: "organic",
            preferences.getString("AF_SITE_ID", null) ?: "{ZONE_ID}",
            preferences.getString("AF_SUB_SITE_ID", null) ?: "{AF_SUB_SITE_ID}",
            preferences.getString("UTM_CAMPAIGN", null) ?: "{UTM_CAMPAIGN}",
            System.currentTimeMillis(),
            preferences.getString("UTM_TERM", null)
        )
    }

    /**
     * startOffset is shared by doOnNext, which advances it, and the subject, which feeds it to
     * switchMapSingle. Example with 250 events: offset 0 posts 0–99 and offset 100 posts 100–199.
     * Offset 200 posts 200–249, and then the subject completes because 250 < 300.
     */
    fun sendAppEvents(compositeDisposable: CompositeDisposable, listAppEvents: List<AppEvent>) {
        var startOffset = 0
        val offsetSubject = BehaviorSubject.createDefault(startOffset)
        offsetSubject
            .switchMapSingle { offset ->
                if (listAppEvents.size > offset + 100) {
                    // More than 100 events lie past offset, so a full page of 100 is posted.
                    // Otherwise the else branch posts what is left up to the end of the list.
                    apiClient.sendAppEvents(
                        ConverterModels().convertListAppEventsToListUserToSend(
                            listAppEvents.subList(offset, offset + 100)
                        )
                    )
                } else {
                    apiClient.sendAppEvents(
                        ConverterModels().convertListAppEventsToListUserToSend(
                            listAppEvents.subList(offset, listAppEvents.size)
                        )
                    )
                }
            }
            .doOnNext {
                // Send the next page of 100 events, or finish when the list is exhausted
                if (listAppEvents.size < startOffset + 100) {
                    // Completing the subject is what lets toList emit the collected responses.
                    // Without it the chain would never reach doOnSuccess or onSuccess.
                    offsetSubject.onComplete()
                } else {
                    startOffset += 100
                    // The new offset goes back into switchMapSingle. The previous page's Single
                    // has already emitted, so switching to the new offset cancels nothing in
                    // flight.
                    offsetSubject.onNext(startOffset)
                }
            }
            .toList()
            .doOnSuccess {
                // This runs only if every page succeeded, because any failed page errors the whole
                // chain and leaves the table untouched. It clears every stored event, not only
                // those in listAppEvents.
                appDatabase.appEventDao().deleteAll()
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onSuccess = { Timber.d("OnSuccess: $it") },
                onError = { Timber.e(it) }
            ).addTo(compositeDisposable)
    }

    fun sendUserData(eventName: String, eventId: String?, eventMessage: String?) {
        // doOnError does not reuse the failed payload. It calls getUserToSend again, so the stored
        // row carries a newer timestamp and fresh device and network readings. The row is written
        // before the error reaches onError, which only logs it.
        apiClient.sendUserData(getUserToSend(eventName, eventId, eventMessage))
            .doOnError {
                appDatabase.appEventDao().insert(
                    ConverterModels().convertUserToSendToAppEvent(
                        getUserToSend(eventName, eventId, eventMessage)
                    )
                )
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onSuccess = { Timber.d("onSuccess sendUserData: $it") },
                onError = { Timber.e(it) }
            ).addTo(CompositeDisposable())
    }

    /**
     * Avoids repeating the brand when the model already contains it. For example, manufacturer
     * "motorola" with model "moto g" gives "Moto g", while "samsung" with "SM-G960F" gives
     * "Samsung SM-G960F".
     */
    private fun getDeviceName(): String {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        // The prefix test ignores case, but only the first character of the returned text is
        // changed.
        return if (model.lowercase(Locale.ROOT).startsWith(manufacturer.lowercase(Locale.ROOT))) {
            capitalize(model)
        } else {
            capitalize(manufacturer) + " " + model
        }
    }

    /**
     * Returns "" for null or empty input. Only the first character is upper-cased and the rest is
     * kept as is, so "iPhone" becomes "IPhone".
     */
    private fun capitalize(s: String?): String {
        if (s == null || s.isEmpty()) {
            return ""
        }
        val first = s[0]
        return if (Character.isUpperCase(first)) {
            s
        } else {
            Character.toUpperCase(first).toString() + s.substring(1)
        }
    }

    private fun getScreenResolution(): String {
        // Reads width and height from the system Resources, giving a string such as "1080*2340".
        return Resources.getSystem().displayMetrics.widthPixels
            .toString() + "*" + Resources.getSystem().displayMetrics.heightPixels
    }

    /**
     * Maps the active connection to a generation label from its mobile subtype. Wi-Fi gives the
     * wifi text, other connection types or unknown subtypes give the not-detected text, and no
     * connected network gives the not-connected text.
     */
    private fun getNetworkClass(context: Context): String {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetInfo: NetworkInfo? = connectivityManager.activeNetworkInfo
        val networkClass: String
        if (activeNetInfo != null && activeNetInfo.isConnected) {
            if (activeNetInfo.type == ConnectivityManager.TYPE_WIFI) { // Wi-Fi
                networkClass = appContext.getString(R.string.wifi_text)
            } else if (activeNetInfo.type == ConnectivityManager.TYPE_MOBILE) { // Mobile
                // The mobile subtype is grouped into generation labels. For example,
                // NETWORK_TYPE_HSPAP gives "3G" and NETWORK_TYPE_EDGE gives "2G".
                networkClass = when (activeNetInfo.subtype) {
                    TelephonyManager.NETWORK_TYPE_NR -> "5G"
                    TelephonyManager.NETWORK_TYPE_LTE,
                    TelephonyManager.NETWORK_TYPE_IWLAN,
                    19 -> "4G" // 19: LTE carrier aggregation
                    TelephonyManager.NETWORK_TYPE_HSPAP,
                    TelephonyManager.NETWORK_TYPE_HSDPA,
                    TelephonyManager.NETWORK_TYPE_HSPA,
                    TelephonyManager.NETWORK_TYPE_EHRPD,
                    TelephonyManager.NETWORK_TYPE_HSUPA,
                    TelephonyManager.NETWORK_TYPE_EVDO_B,
                    TelephonyManager.NETWORK_TYPE_EVDO_0,
                    TelephonyManager.NETWORK_TYPE_EVDO_A,
                    TelephonyManager.NETWORK_TYPE_UMTS,
                    TelephonyManager.NETWORK_TYPE_TD_SCDMA -> "3G"
                    TelephonyManager.NETWORK_TYPE_IDEN, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_1xRTT,
                    TelephonyManager.NETWORK_TYPE_CDMA,
                    TelephonyManager.NETWORK_TYPE_GSM -> "2G"
                    else -> appContext.getString(R.string.not_detected_text)
                }
            } else {
                networkClass = appContext.getString(R.string.not_detected_text)
            }
        } else {
            networkClass = appContext.getString(R.string.not_connected_text)
        }
        return networkClass
    }

    /**
     * Uses the same connectivity checks as getNetworkClass but stops at the transport level. A
     * mobile connection gives the mobile text, with no subtype lookup.
     */
    private fun getConnectionType(context: Context): String {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetInfo: NetworkInfo? = connectivityManager.activeNetworkInfo
        val connectionType: String
        if (activeNetInfo != null && activeNetInfo.isConnected) {
            if (activeNetInfo.type == ConnectivityManager.TYPE_WIFI) { // Wi-Fi
                connectionType = context.getString(R.string.wifi_text)
            } else if (activeNetInfo.type == ConnectivityManager.TYPE_MOBILE) { // Mobile
                connectionType = context.getString(R.string.mobile_text)
            } else {
                connectionType = appContext.getString(R.string.not_detected_text)
            }
        } else {
            connectionType = context.getString(R.string.not_connected_text)
        }
        return connectionType
    }

}
