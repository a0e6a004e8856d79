/*
 * Maps each MovementType to the drawable and the color resource for its icon. Both whens are used
 * as expressions with no else branch. Adding an enum constant therefore fails compilation until
 * both are extended.
 */
package org.nordatra.app.views.map.utils.child_map

import org.nordatra.app.R
import org.nordatra.family.parent.trash.MovementType

object MovementTypeIconProvider {

    const val NO_ICON = -1

    fun getIconId(movementType: MovementType) =
        when (movementType) {
            MovementType.UNKNOWN -> R.drawable.movement_type_unknown
            MovementType.STAY -> R.drawable.movement_type_stand
            MovementType.WALK -> R.drawable.movement_type_step
            MovementType.RUN -> R.drawable.movement_type_run
            MovementType.VEHICLE -> R.drawable.movement_type_vehicle
            MovementType.BICYCLE -> R.drawable.movement_type_bicycle
        }

    fun getIconColor(movementType: MovementType) =
        when (movementType) {
            // UNKNOWN shares the vehicle color, and STAY, WALK and RUN share the on-foot color, so
            // only their drawables tell them apart.
            MovementType.UNKNOWN -> R.color.legacy_movement_type_vehicle
            MovementType.STAY -> R.color.legacy_movement_type_on_foot
            MovementType.WALK -> R.color.legacy_movement_type_on_foot
            MovementType.RUN -> R.color.legacy_movement_type_on_foot
            MovementType.VEHICLE -> R.color.legacy_movement_type_vehicle
            MovementType.BICYCLE -> R.color.legacy_orange_base
        }

}
