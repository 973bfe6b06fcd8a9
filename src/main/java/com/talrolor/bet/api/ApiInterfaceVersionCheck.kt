/*
 * Retrofit GET of a JSON file, resolved against the client's base URL and parsed into
 * NwRemoteVersion.
 */
package com.talrolor.bet.api

import com.talrolor.bet.model.api.NwRemoteVersion
import io.reactivex.Single
import retrofit2.http.GET

interface ApiInterfaceVersionCheck {
    @GET("requirements.json")
    fun getRemoteVersion(): Single<NwRemoteVersion>
}
