/*
 * Builds a UserState for a child from the server's client states. One active state with a safe
 * zone gives the zone, date and indoor value, and a SHOW_SPEED state tells whether the speed is
 * shown.
 */
package org.nordatra.app.newarch.data.repository

import geoproto.ClientStateType
import io.reactivex.Single
import java.util.Date
import okhttp3.internal.toLongOrDefault
import org.nordatra.app.newarch.data.model.UserState
import org.nordatra.app.newarch.data.source.remote.adapter.UserStateAdapter
import org.nordatra.app.newarch.data.source.remote.model.GetStatesResponse
import org.nordatra.utils.CalendarUtils

internal class UserStateRepository(
    private val userStateAdapter: UserStateAdapter
) {

    fun getUserState(childId: String): Single<UserState> = userStateAdapter.getStates(childId).map { response ->
        val states = (response.result as GetStatesResponse.States).states
        // The zone id has to parse to a positive number: "12" qualifies, but a non-numeric id
        // becomes -1 and is skipped.
        val homeState = states.find { it.status && it.safeZoneId.toLongOrDefault(-1) > 0 }
        val drivingState = states.find { it.type == ClientStateType.SHOW_SPEED.toString() }

        UserState(
            date = if (homeState != null) CalendarUtils.getDateFormatServerZ().parse(homeState.dateTime) else Date(),
            safeZoneId = homeState?.safeZoneId?.toLongOrDefault(-1) ?: -1,
            indoorState = homeState?.indoorStateValue ?: -1,
            isShowSpeed = drivingState?.status ?: false
        )
    }
}
