package com.talrolor.bet

import android.content.Context
import androidx.core.os.ConfigurationCompat
import com.appsflyer.AppsFlyerLib
import com.google.firebase.analytics.FirebaseAnalytics

/** The device's language code, such as "en", as the "lang" of a push names it. */
fun getCurrentLocale(context: Context): String? =
    ConfigurationCompat.getLocales(context.resources.configuration)[0]?.language

/** Logs one event to Firebase Analytics and to AppsFlyer. */
fun trackFirebaseAfEvents(eventName: String, context: Context) {
    FirebaseAnalytics.getInstance(context).logEvent(eventName, null)
    AppsFlyerLib.getInstance().logEvent(context, eventName, null)
}
