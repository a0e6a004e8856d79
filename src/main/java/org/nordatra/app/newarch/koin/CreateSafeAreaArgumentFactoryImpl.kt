/*
 * Builds safe-area creation arguments by wrapping the coordinates and child id in the Create
 * variant of CreateSafeAreaArgs. It returns them as generic navigation Arguments, so callers only
 * see that base type.
 */
package org.nordatra.app.newarch.koin

import org.nordatra.places.old.safeareas.create.CreateSafeAreaArgs
import org.nordatra.places.old.safeareas.create.CreateSafeAreaArguments
import org.nordatra.base.navigation.Arguments
import org.nordatra.routes.CreateSafeAreaArgumentFactory

class CreateSafeAreaArgumentFactoryImpl : CreateSafeAreaArgumentFactory {

    override fun create(latitude: Double, longitude: Double, childId: String): Arguments {
        return CreateSafeAreaArguments(args = CreateSafeAreaArgs.Create(latitude, longitude, childId))
    }
}
