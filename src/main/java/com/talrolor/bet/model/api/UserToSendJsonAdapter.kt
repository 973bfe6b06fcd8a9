/*
 * Converts UserToSend objects to and from a JSON object whose snake_case keys are listed in
 * options. fromJson reads the keys in any order into local variables. It clears one bit in a mask
 * for each optional key it sees. It then calls the primary constructor when every optional key
 * arrived, or otherwise a reflected defaults constructor that lets Kotlin fill in the rest. toJson
 * writes all 21 keys in a fixed order, and the only mutable state is the cached constructor that
 * later fromJson calls reuse.
 */
package com.talrolor.bet.model.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * ```kotlin
 * // GENERATED CODE - DO NOT MODIFY BY HAND
 * ```
 */
class UserToSendJsonAdapter(moshi: Moshi) : JsonAdapter<UserToSend>() {
    /**
     * The position of each name here is the number selectName returns in fromJson, so reordering
     * this list without renumbering the when branches would send values into the wrong properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("device_id", "gaid", "appsflyer_id", "firebase_token",
            "app_version", "event_name", "event_id", "event_message", "device_vendor", "os",
            "os_version_api", "locale", "screen_resolution", "connection_type", "cellular_type",
            "af_media_source", "af_site_id", "af_sub_siteid", "af_campaign", "timestamp", "push_id")

    /**
     * Shared by every nullable String property, so a JSON null reads back as null instead of
     * failing.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "deviceId")

    /**
     * Same String type as above but used only where null is not accepted: fromJson turns a null
     * result for app_version into an unexpected-null error.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "appVersion")

    /**
     * Primitive long adapter for timestamp; fromJson also treats a null result from it as an
     * error.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
            emptySet(), "timestamp")

    @Volatile
    private var constructorRef: Constructor<UserToSend>? = null

    /**
     * Fixed label that identifies this adapter when it is printed.
     */
    override fun toString(): String = buildString(32) {
            append("GeneratedJsonAdapter(").append("UserToSend").append(')') }

    /**
     * Every local starts null so that a key missing from the JSON can be detected after the loop;
     * a repeated key simply overwrites the earlier value.
     */
    override fun fromJson(reader: JsonReader): UserToSend {
        var deviceId: String? = null
        var gaid: String? = null
        var appsFlyerId: String? = null
        var firebaseToken: String? = null
        var appVersion: String? = null
        var eventName: String? = null
        var eventId: String? = null
        var eventMessage: String? = null
        var deviceVendor: String? = null
        var os: String? = null
        var versionApi: String? = null
        var locale: String? = null
        var screenResolution: String? = null
        var connectionType: String? = null
        var cellularType: String? = null
        var afMediaSource: String? = null
        var afSiteId: String? = null
        var afSubSiteid: String? = null
        var afCampaign: String? = null
        var timestamp: Long? = null
        var pushId: String? = null
        // All bits set means every parameter would take its default; each optional key that is
        // read clears its own bit, so reading gaid (index 1) turns -1 into -3. app_version, os and
        // timestamp never clear a bit.
        var `mask0` = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName matches the next name against the prepared options and returns its index,
            // or -1 for a name not in the list.
            when (reader.selectName(options)) {
                0 -> {
                    deviceId = nullableStringAdapter.fromJson(reader)
                    `mask0` = `mask0` and 0x00000001.inv()
                }

                1 -> {
                    gaid = nullableStringAdapter.fromJson(reader)
                    `mask0` = `mask0` and 0x00000002.inv()
                }

                2 -> {
                    appsFlyerId = nullableStringAdapter.fromJson(reader)
                    `mask0` = `mask0` and 0x00000004.inv()
                }

                3 -> {
                    firebaseToken = nullableStringAdapter.fromJson(reader)
                    `mask0` = `mask0` and 0x00000008.inv()
                }

                4 -> {
                    // A JSON null here throws at once rather than waiting for the missing-property
                    // check after the loop.
                    appVersion = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appVersion", "app_version", reader)
                }

                5 -> {
                    eventName = nullableStringAdapter.fromJson(reader)
                    `mask0` = `mask0` and 0x00000020.inv()
                }

                6 -> {
                    eventId = nullableStringAdapter.fromJson(reader)
                    `mask0` = `mask0` and 0x00000040.inv()
                }

                7 -> {
                    eventMessage = nullableStringAdapter.fromJson(reader)
                    `mask0` = `mask0` and 0x00000080.inv()
                }

                8 -> {
                    deviceVendor = nullableStringAdapter.fromJson(reader)
                    `mask0` = `mask0` and 0x00000100.inv()
                }

                9 -> {
                    // This branch leaves bit 9 set, and the full-object check below expects that
                    // bit to stay set.
                    os = nullableStringAdapter.fromJson(reader)
                }

                10 -> {
                    versionApi = nullableStringAdapter.fromJson(reader)
                    `mask0` = `mask0` and 0x00000400.inv()
                }

                11 -> {
                    locale = nullableStringAdapter.fromJson(reader)
                    `mask0` = `mask0` and 0x00000800.inv()
                }

                12 -> {
                    screenResolution = nullableStringAdapter.fromJson(reader)
                    `mask0` = `mask0` and 0x00001000.inv()
                }

                13 -> {
                    connectionType = nullableStringAdapter.fromJson(reader)
                    `mask0` = `mask0` and 0x00002000.inv()
                }

                14 -> {
                    cellularType = nullableStringAdapter.fromJson(reader)
                    `mask0` = `mask0` and 0x00004000.inv()
                }

                15 -> {
                    afMediaSource = nullableStringAdapter.fromJson(reader)
                    `mask0` = `mask0` and 0x00008000.inv()
                }

                16 -> {
                    afSiteId = nullableStringAdapter.fromJson(reader)
                    `mask0` = `mask0` and 0x00010000.inv()
                }

                17 -> {
                    afSubSiteid = nullableStringAdapter.fromJson(reader)
                    `mask0` = `mask0` and 0x00020000.inv()
                }

                18 -> {
                    afCampaign = nullableStringAdapter.fromJson(reader)
                    `mask0` = `mask0` and 0x00040000.inv()
                }

                19 -> {
                    // Like app_version, a null timestamp throws immediately.
                    timestamp = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp", "timestamp", reader)
                }

                20 -> {
                    pushId = nullableStringAdapter.fromJson(reader)
                    `mask0` = `mask0` and 0x00100000.inv()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both the name and its value leaves the reader on the next key, so
                    // unknown keys are ignored rather than causing a failure.
                    reader.skipValue()
                }
            }
        }
        // The choice of constructor below depends only on which bits the loop cleared.
        reader.endObject()
        // All optional properties were present: call the primary constructor directly
        return if (`mask0` == -1572336) {
            // -1572336 is 0xFFE80210, which is -1 with bits 0-3, 5-8, 10-18 and 20 cleared,
            // exactly the bits the loop can clear, so the match holds only when every optional key
            // appeared. A missing app_version or timestamp still throws through missingProperty.
            @Suppress("UNCHECKED_CAST")
            UserToSend(
                deviceId = deviceId,
                gaid = gaid,
                appsFlyerId = appsFlyerId,
                firebaseToken = firebaseToken,
                appVersion = appVersion ?: throw Util.missingProperty("appVersion", "app_version", reader),
                eventName = eventName,
                eventId = eventId,
                eventMessage = eventMessage,
                deviceVendor = deviceVendor,
                os = os ,
                versionApi = versionApi,
                locale = locale,
                screenResolution = screenResolution,
                connectionType = connectionType,
                cellularType = cellularType,
                afMediaSource = afMediaSource,
                afSiteId = afSiteId,
                afSubSiteid = afSubSiteid,
                afCampaign = afCampaign,
                timestamp = timestamp ?: throw Util.missingProperty("timestamp", "timestamp", reader),
                pushId = pushId
            )
        } else {
            // Otherwise the Kotlin defaults constructor is used; it takes the same 21 parameters,
            // then the Int mask whose set bits mark the parameters to replace with their declared
            // defaults, then a marker parameter that is passed as null.
            val localConstructor: Constructor<UserToSend> = this.constructorRef ?:
                    UserToSend::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, Long::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        // The constructor is stored so that getDeclaredConstructor runs only on
                        // the first call that needs it.
                        this.constructorRef = it
                    }
            // An absent optional key passes null with its bit still set, so the constructor
            // ignores that null and applies the default; the required values are still checked
            // here.
            localConstructor.newInstance(
                deviceId,
                gaid,
                appsFlyerId,
                firebaseToken,
                appVersion ?: throw Util.missingProperty("appVersion", "app_version", reader),
                eventName,
                eventId,
                eventMessage,
                deviceVendor,
                os ,
                versionApi,
                locale,
                screenResolution,
                connectionType,
                cellularType,
                afMediaSource,
                afSiteId,
                afSubSiteid,
                afCampaign,
                timestamp ?: throw Util.missingProperty("timestamp", "timestamp", reader),
                pushId,
                `mask0`,
                null
            )
        }
    }
    
    /**
     * Keys are written in the same order as options; whether null properties become explicit JSON
     * nulls or are left out depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: UserToSend?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("device_id")
        nullableStringAdapter.toJson(writer, value_.deviceId)
        writer.name("gaid")
        nullableStringAdapter.toJson(writer, value_.gaid)
        writer.name("appsflyer_id")
        nullableStringAdapter.toJson(writer, value_.appsFlyerId)
        writer.name("firebase_token")
        nullableStringAdapter.toJson(writer, value_.firebaseToken)
        writer.name("app_version")
        // This uses the same adapter that rejects null on read.
        stringAdapter.toJson(writer, value_.appVersion)
        writer.name("event_name")
        nullableStringAdapter.toJson(writer, value_.eventName)
        writer.name("event_id")
        nullableStringAdapter.toJson(writer, value_.eventId)
        writer.name("event_message")
        nullableStringAdapter.toJson(writer, value_.eventMessage)
        writer.name("device_vendor")
        nullableStringAdapter.toJson(writer, value_.deviceVendor)
        writer.name("os")
        nullableStringAdapter.toJson(writer, value_.os)
        writer.name("os_version_api")
        nullableStringAdapter.toJson(writer, value_.versionApi)
        writer.name("locale")
        nullableStringAdapter.toJson(writer, value_.locale)
        writer.name("screen_resolution")
        nullableStringAdapter.toJson(writer, value_.screenResolution)
        writer.name("connection_type")
        nullableStringAdapter.toJson(writer, value_.connectionType)
        writer.name("cellular_type")
        nullableStringAdapter.toJson(writer, value_.cellularType)
        writer.name("af_media_source")
        nullableStringAdapter.toJson(writer, value_.afMediaSource)
        writer.name("af_site_id")
        nullableStringAdapter.toJson(writer, value_.afSiteId)
        writer.name("af_sub_siteid")
        nullableStringAdapter.toJson(writer, value_.afSubSiteid)
        writer.name("af_campaign")
        nullableStringAdapter.toJson(writer, value_.afCampaign)
        writer.name("timestamp")
        // Because the primitive long adapter is used, timestamp is always written as a JSON
        // number.
        longAdapter.toJson(writer, value_.timestamp)
        writer.name("push_id")
        nullableStringAdapter.toJson(writer, value_.pushId)
        // endObject must pair with the beginObject above or the writer reports a nesting error.
        writer.endObject()
    }
}
