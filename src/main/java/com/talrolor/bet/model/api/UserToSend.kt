/*
 * Moshi model for one user or event record sent to the upload endpoints, with each property mapped
 * to a snake_case JSON key. Only appVersion, os and timestamp have no default, so every
 * constructor call must supply them. os may still be passed as null, but appVersion and timestamp
 * cannot be null.
 */
package com.talrolor.bet.model.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The same class serves single-user and event uploads. The event_ and af_ keys, like the device
 * fields, are optional, so a record may carry any mix of them.
 */
@JsonClass(generateAdapter = true)
data class UserToSend(
    @Json(name = "device_id")
    val deviceId: String? = null,
    @Json(name = "gaid")
    val gaid: String? = null,
    @Json(name = "appsflyer_id")
    val appsFlyerId: String? = null,
    @Json(name = "firebase_token")
    val firebaseToken: String? = null,

    @Json(name = "app_version")
    val appVersion: String,
    @Json(name = "event_name")
    val eventName: String? = null,
    @Json(name = "event_id")
    val eventId: String? = null,
    @Json(name = "event_message")
    val eventMessage: String? = null,

    @Json(name = "device_vendor")
    val deviceVendor: String? = null,
    @Json(name = "os")
    val os: String?,
    @Json(name = "os_version_api")
    val versionApi: String? = null,
    @Json(name = "locale")
    val locale: String? = null,
    @Json(name = "screen_resolution")
    val screenResolution: String? = null,

    @Json(name = "connection_type")
    val connectionType: String? = null,
    @Json(name = "cellular_type")
    val cellularType: String? = null,

    @Json(name = "af_media_source")
    val afMediaSource: String? = null,
    @Json(name = "af_site_id")
    val afSiteId: String? = null,
    @Json(name = "af_sub_siteid")
    val afSubSiteid: String? = null,
    @Json(name = "af_campaign")
    val afCampaign: String? = null,

    @Json(name = "timestamp")
    val timestamp: Long,
    @Json(name = "push_id")
    val pushId: String? = null
)
