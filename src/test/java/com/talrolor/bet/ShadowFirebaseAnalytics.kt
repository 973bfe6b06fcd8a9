package com.talrolor.bet

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** Records the events handed to Firebase Analytics, which has no Play services to go to here. */
@Implements(FirebaseAnalytics::class)
class ShadowFirebaseAnalytics {
    @Implementation
    fun logEvent(name: String, params: Bundle?) {
        events.add(name)
    }

    companion object {
        val events = mutableListOf<String>()
    }
}
