/*
 * Moshi adapter that reads and writes NwRemoteVersion one field at a time. fromJson matches each
 * object key against a one-entry option table, keeps the value for version, skips any other key
 * and fails if version is missing or null. toJson writes that single field back.
 */
package com.talrolor.bet.model.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class NwRemoteVersionJsonAdapter(moshi: Moshi) : JsonAdapter<NwRemoteVersion>() {

    /**
     * selectName returns 0 for "version" and -1 for any name not in this table.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "version"
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType, emptySet(),
        "version"
    )

    /**
     * The capacity 37 is the exact output length: 21 chars for "GeneratedJsonAdapter(", 15 for
     * "NwRemoteVersion" and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(")
        append("NwRemoteVersion")
        append(')')
    }

    override fun fromJson(reader: JsonReader): NwRemoteVersion {
        var version: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated version key overwrites the earlier value, so the last one wins; a
                // JSON null throws instead of leaving version unset.
                0 -> version = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "version", "version",
                    reader
                )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue drops the whole value, nested objects included, so
                    // {"version":3,"x":{"a":1}} still yields version 3.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // version is still null here only when the key never appeared, which throws
        // missingProperty rather than defaulting to 0.
        return NwRemoteVersion(
            version = version ?: throw Util.missingProperty("version", "version", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: NwRemoteVersion?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("version")
        intAdapter.toJson(writer, value_.version)

        writer.endObject()
    }
}
