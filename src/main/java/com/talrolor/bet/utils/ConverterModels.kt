/*
 * Converts between the API model UserToSend and the database entity AppEvent by copying same-named
 * fields one by one, with no changes to values. The public single-event method goes from
 * UserToSend to AppEvent; the public list method runs the private reverse mapping over each
 * AppEvent in turn.
 */
package com.talrolor.bet.utils

import com.talrolor.bet.model.api.UserToSend
import com.talrolor.bet.model.db.AppEvent

class ConverterModels {

    /**
     * Passes null as the first positional argument, since no UserToSend field supplies it; every
     * other argument is copied by name.
     */
    fun convertUserToSendToAppEvent(userToSend: UserToSend) = AppEvent(
        null,
        deviceId = userToSend.deviceId,
        gaid = userToSend.gaid,
        appsFlyerId = userToSend.appsFlyerId,
        firebaseToken = userToSend.firebaseToken,
        appVersion = userToSend.appVersion,
        eventName = userToSend.eventName,
        eventId = userToSend.eventId,
        eventMessage = userToSend.eventMessage,
        deviceVendor = userToSend.deviceVendor,
        os = userToSend.os,
        versionApi = userToSend.versionApi,
        locale = userToSend.locale,
        screenResolution = userToSend.screenResolution,
        connectionType = userToSend.connectionType,
        cellularType = userToSend.cellularType,
        afMediaSource = userToSend.afMediaSource,
        afSiteId = userToSend.afSiteId,
        afSubSiteid = userToSend.afSubSiteid,
        afCampaign = userToSend.afCampaign,
        timestamp = userToSend.timestamp,
        pushId = userToSend.pushId
    )

    /**
     * Only the named fields are read back, so whatever AppEvent received as its first constructor
     * argument never reaches UserToSend.
     */
    private fun convertAppEventToUserToSend(appEvent: AppEvent) = UserToSend(
        deviceId = appEvent.deviceId,
        gaid = appEvent.gaid,
        appsFlyerId = appEvent.appsFlyerId,
        firebaseToken = appEvent.firebaseToken,
        appVersion = appEvent.appVersion,
        eventName = appEvent.eventName,
        eventId = appEvent.eventId,
        eventMessage = appEvent.eventMessage,
        deviceVendor = appEvent.deviceVendor,
        os = appEvent.os,
        versionApi = appEvent.versionApi,
        locale = appEvent.locale,
        screenResolution = appEvent.screenResolution,
        connectionType = appEvent.connectionType,
        cellularType = appEvent.cellularType,
        afMediaSource = appEvent.afMediaSource,
        afSiteId = appEvent.afSiteId,
        afSubSiteid = appEvent.afSubSiteid,
        afCampaign = appEvent.afCampaign,
        timestamp = appEvent.timestamp,
        pushId = appEvent.pushId
    )

    /**
     * The result keeps the input's order and length, so an empty input gives an empty list and
     * duplicates stay duplicated.
     */
    fun convertListAppEventsToListUserToSend(listAppEvents: List<AppEvent>): List<UserToSend> {
        val userToSend: MutableList<UserToSend> = mutableListOf()
        listAppEvents.forEach {
            userToSend.add(convertAppEventToUserToSend(it))
        }
        return userToSend
    }

}
