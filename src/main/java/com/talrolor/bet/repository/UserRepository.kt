/*
 * Wraps SharedPreferences for device, advertising, attribution and push identifiers, and for the
 * URL the web screen opens. Setters write asynchronously with apply(), and getters return null
 * until a value is stored. setUrlToOpen saves only https URLs on one host, adding an int_source
 * marker and the current Firebase token. urlToOpen falls back to a default URL that carries the
 * token.
 */
package com.talrolor.bet.repository

import android.content.SharedPreferences
import android.net.Uri
import javax.inject.Inject

class UserRepository @Inject constructor(
    private val preferences: SharedPreferences
) {

    /**
     * Built once at construction. It holds the token stored at that moment, or the text null if
     * none was stored, and does not follow later token changes.
     */
    private val defaultUrlToOpen: String =
        "https://sportsbook.example/?int_source=apk&cbfbtkn=${firebaseToken}"

    var deviceId: String?
        get() = preferences.getString("DEVICE_ID", null)
        set(value) {
            preferences.edit().putString("DEVICE_ID", value).apply()
        }

    var advertisingId: String?
        get() = preferences.getString("ADVERTISING_ID", null)
        set(value) {
            preferences.edit().putString("ADVERTISING_ID", value).apply()
        }

    var appsflyerUid: String?
        get() = preferences.getString("APPSFLYER_UID", null)
        set(value) {
            preferences.edit().putString("APPSFLYER_UID", value).apply()
        }

    var firebaseToken: String?
        get() = preferences.getString("FIREBASE_TOKEN", null)
        set(value) {
            preferences.edit().putString("FIREBASE_TOKEN", value).apply()
        }


    val urlToOpen: String
        get() = preferences.getString("URL_TO_OPEN", defaultUrlToOpen) ?: defaultUrlToOpen

    // Stores only site URLs; query parameters go before the fragment, which is appended back
    fun setUrlToOpen(url: String?) {
        if (url != null && Uri.parse(url).let { it.scheme == "https" && it.host == "sportsbook.example" }) {
            if (url.contains("#")) {
                val after = "#".plus(url.substringAfterLast("#"))
                preferences.edit().putString(
                    "URL_TO_OPEN",
                    addFirebaseTokenToUrl(addIntSourceParameter(url.substringBefore("#"))) + after
                ).apply()
            } else {
                preferences.edit().putString(
                    "URL_TO_OPEN",
                    addFirebaseTokenToUrl(
                        addIntSourceParameter(url)
                    )
                ).apply()
            }
        }
    }

    private fun addFirebaseTokenToUrl(url: String): String {
        // Picks & or ? depending on whether the URL already has a query. This is why int_source,
        // added first, turns the token into an & parameter.
        return if (url.contains("?")) {
            "$url&cbfbtkn=$firebaseToken"
        } else  "$url?cbfbtkn=$firebaseToken"

    }

    private fun addIntSourceParameter(url: String): String {
        return if (url.contains("?")) {
            "$url&int_source=apk"
        } else  "$url?int_source=apk"
    }

}
