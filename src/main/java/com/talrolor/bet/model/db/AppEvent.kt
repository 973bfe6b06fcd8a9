/*
 * Holds one analytics event as an immutable value: device and advertising identifiers, app and OS
 * details, network type, attribution fields, the event itself and its timestamp.
 */
package com.talrolor.bet.model.db

/**
 * Only id, appVersion, os and timestamp lack defaults, so callers must always pass them, though id
 * and os may be null.
 */
data class AppEvent(
    val id: Long?,
    val deviceId: String? = null,
    val gaid: String? = null,
    val appsFlyerId: String? = null,
    val firebaseToken: String? = null,
    val appVersion: String,
    val eventName: String? = null,
    val eventId: String? = null,
    val eventMessage: String? = null,
    val deviceVendor: String? = null,
    val os: String?,
    val versionApi: String? = null,
    val locale: String? = null,
    val screenResolution: String? = null,
    val connectionType: String? = null,
    val cellularType: String? = null,
    val afMediaSource: String? = null,
    val afSiteId: String? = null,
    val afSubSiteid: String? = null,
    val afCampaign: String? = null,
    val timestamp: Long,
    val pushId: String? = null,
)
