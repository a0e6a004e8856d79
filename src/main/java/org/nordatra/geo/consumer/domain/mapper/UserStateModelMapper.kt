/*
 * Converts user state between the data and domain forms by copying its five fields one to one.
 */
package org.nordatra.geo.consumer.domain.mapper

import org.nordatra.geo.consumer.data.model.UserStateData
import org.nordatra.geo.consumer.domain.model.UserStateModel

public object UserStateModelMapper {

    public fun map(userStateData: UserStateData): UserStateModel {
        // The arguments are passed by position, so the field order must match the constructors on
        // both sides.
        return UserStateModel(
            userStateData.supplierId,
            userStateData.responseDate,
            userStateData.safeZoneId,
            userStateData.indoorState,
            userStateData.isShowSpeed
        )
    }

    public fun map(userStateModel: UserStateModel): UserStateData {
        return UserStateData(
            userStateModel.supplierId,
            userStateModel.responseDate,
            userStateModel.safeZoneId,
            userStateModel.indoorState,
            userStateModel.isShowSpeed
        )
    }
}
