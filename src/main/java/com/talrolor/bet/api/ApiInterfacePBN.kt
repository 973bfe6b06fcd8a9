/*
 * Retrofit endpoints for uploads: both POST to the same relative path, one with a single
 * UserToSend object body and one with a JSON array of them.
 */
package com.talrolor.bet.api

import com.talrolor.bet.model.api.UserToSend
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.POST

interface ApiInterfacePBN {
    @POST("api/users/add")
    fun sendUser(
        @Body userToSend: UserToSend
    ): Single<Long>

    @POST("api/users/add")
    fun sendAppEvents(
        @Body eventsToSend: List<UserToSend>
    ): Single<Long>
}
