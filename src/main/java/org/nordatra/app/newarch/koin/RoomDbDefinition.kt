/*
 * Koin definition that obtains the RoomDb through RoomDb.getInstance, passing the Android Context
 * resolved from the scope.
 */
package org.nordatra.app.newarch.koin

import android.content.Context
import org.nordatra.app.newarch.room.RoomDb
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object RoomDbDefinition:((Scope, ParametersHolder) -> RoomDb) {
    override operator fun invoke(scope: Scope, parameters: ParametersHolder) : RoomDb {
        return RoomDb.getInstance(scope.get<Context>())
    }
}
