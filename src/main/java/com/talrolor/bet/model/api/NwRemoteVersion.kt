/*
 * Moshi model for the remote version JSON: an object with one required integer field, version.
 */
package com.talrolor.bet.model.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NwRemoteVersion(
    @Json(name = "version")
    val version: Int
)
