package org.nordatra.places.old.safeareas.create

import java.io.Serializable
import org.nordatra.app.newarch.domain.model.SafeAreaModel
import org.nordatra.base.navigation.Arguments

/**
 * What the safe area editor (screen 15) opens with: a new area around a point of the child's, an
 * existing area by its id, or a place the feed found ([Update]: the place itself, as its card has it). The screen reads it back from its "key_args" argument.
 */
sealed class CreateSafeAreaArgs : Serializable {

    class Create(
        val latitude: Double,
        val longitude: Double,
        val childId: String,
        val referrer: String? = null,
    ) : CreateSafeAreaArgs()

    class Edit(val safeAreaId: Long) : CreateSafeAreaArgs()

    class Update(val safeArea: SafeAreaModel, val fromFeed: Boolean) : CreateSafeAreaArgs()
}

/** The editor's arguments as screen 15 is opened by its number. */
class CreateSafeAreaArguments(val args: CreateSafeAreaArgs) : Arguments()
