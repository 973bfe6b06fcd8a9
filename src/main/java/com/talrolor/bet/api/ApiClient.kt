/*
 * Thin wrapper that routes user and event uploads to ApiInterfacePBN and the version lookup to
 * ApiInterfaceVersionCheck. Each method returns the interface's Single unchanged, with no mapping
 * or error handling, so the request runs only when the caller subscribes.
 */
package com.talrolor.bet.api

import com.talrolor.bet.model.api.NwRemoteVersion
import com.talrolor.bet.model.api.UserToSend
import io.reactivex.Single
import javax.inject.Inject

class ApiClient @Inject constructor(
    private val apiInterfacePBN: ApiInterfacePBN,
    private val apiInterfaceVersionCheck: ApiInterfaceVersionCheck
) {
    fun sendUserData(userToSend: UserToSend): Single<Long> {
        return apiInterfacePBN.sendUser(userToSend)
    }

    fun sendAppEvents(listUserToSend: List<UserToSend>): Single<Long> {
        return apiInterfacePBN.sendAppEvents(listUserToSend)
    }

    fun getRemoteVersion(): Single<NwRemoteVersion> {
        return apiInterfaceVersionCheck.getRemoteVersion()
    }
}
