/*
 * Turns a child's LocationState into one localized status sentence for display. Each of the three
 * entry points picks a branch from the state's subtype and movement type. It then hands off to a
 * private builder that maps the zone's category to a string resource id and fills in the child's
 * name, the zone name, a time or an address as format arguments. getStatusTextWithLatestApp
 * prefers an app-usage text and otherwise falls back to the nameless builders. getStatusText and
 * getStatusTextWithChildNameExtended use the named builders, and only the suspending extended
 * variant resolves a street address through AddressResolver. The class keeps no mutable state of
 * its own; it only reads its two constructor collaborators.
 */
package unnamed

import org.nordatra.base.resourceProvider.ResourcesProvider
import org.nordatra.childstate.R
import kotlin.coroutines.cancellation.CancellationException

/**
 * Implements ChildStatusTextSource over two dependencies. resourcesProvider turns every string id
 * into text, and addressResolver is consulted only by getAddress. Every builder below is a pure
 * lookup: the same state and arguments give the same resource id. The only suspension point is the
 * address lookup.
 */
class ChildStatusTextInteractor(
    private val resourcesProvider: ResourcesProvider,
    private val addressResolver: AddressResolver
) : ChildStatusTextSource {

    /**
     * Converts a latitude and longitude pair into a human-readable address, or null. The result is
     * null either when the lookup failed or when the resolved object carries a null address.
     * Callers treat both cases the same way and fall back to the no-address string, so they cannot
     * tell the two apart.
     */
    private suspend fun getAddress(latitude: Double, longitude: Double): String? {
        // Any exception from resolving, other than cancellation, is logged and swallowed, so a
        // failed lookup never fails the whole status text.
        try {
            // The raw coordinates are wrapped into a GeoPoint2 in the same latitude, longitude
            // order as the parameters. Swapping them would look up a different place without
            // raising any error.
            val address = addressResolver.resolveAddress(
                GeoPoint2(latitude, longitude)
            )

            // Returns whatever the resolved object holds in its address field, which may itself be
            // null or blank. Callers treat a blank value differently from null.
            return address.address
        } catch (e: CancellationException) {
            // Rethrowing lets cancellation of the calling coroutine propagate through
            // getStatusTextWithChildNameExtended instead of producing a fallback text.
            throw e
        } catch (e: Exception) {
            // The failure is only recorded; control then falls through to the null return below.
            Logger.log(e)
        }
        // Reached only after a non-cancellation exception, so null here means the lookup threw.
        return null
    }

    /**
     * Builds the short driving sentence with no child name. A null zone selects the gendered
     * unknown-destination text, and every named category has its own fixed string. DEFAULT and
     * FREQUENTLY_VISITED insert the zone's own name. The when has no else branch, so a new
     * category constant must be added here as well as in each sibling builder.
     */
    private fun getDriveStatus(safeZone: FeatureSource.SafeZone?, isGirl: Boolean): String {
        // The subject is null whenever safeZone is null. A missing zone therefore always lands in
        // the unknown branch, never in a category branch.
        return when (safeZone?.nameCategory) {
            // Gender matters only when the destination is unknown. Each category string below is
            // the same for girls and boys.
            null -> resourcesProvider.getString(
                if (isGirl) R.string.child_state_status_drive_to_unknown_female else R.string.child_state_status_drive_to_unknown_male
            )
            NotificationSoundType.HOME ->
                resourcesProvider.getString(R.string.child_state_status_drive_to_home)
            NotificationSoundType.SCHOOL ->
                resourcesProvider.getString(R.string.child_state_status_drive_to_school)
            NotificationSoundType.ENTERTAINMENT ->
                resourcesProvider.getString(R.string.child_state_status_drive_to_entertainment)
            NotificationSoundType.ANCESTORS ->
                resourcesProvider.getString(R.string.child_state_status_drive_to_ancestors)
            NotificationSoundType.SPORTS ->
                resourcesProvider.getString(R.string.child_state_status_drive_to_sports)
            NotificationSoundType.POOL ->
                resourcesProvider.getString(R.string.child_state_status_drive_to_pool)
            NotificationSoundType.ENGLISH ->
                resourcesProvider.getString(R.string.child_state_status_drive_to_english)
            NotificationSoundType.WORKOUT ->
                resourcesProvider.getString(R.string.child_state_status_drive_to_workout)
            NotificationSoundType.VILLAGE ->
                resourcesProvider.getString(R.string.child_state_status_drive_to_village)
            NotificationSoundType.ART ->
                resourcesProvider.getString(R.string.child_state_status_drive_to_art)
            NotificationSoundType.KINDERGARDEN ->
                resourcesProvider.getString(R.string.child_state_status_drive_to_kindergarten)
            NotificationSoundType.PARK ->
                resourcesProvider.getString(R.string.child_state_status_drive_to_park)
            NotificationSoundType.STOP ->
                resourcesProvider.getString(R.string.child_state_status_drive_to_stop)
            // Both categories share one template because neither has a fixed wording of its own.
            // The zone name is the only format argument.
            NotificationSoundType.DEFAULT,
            NotificationSoundType.FREQUENTLY_VISITED -> {
                // A null safeZone cannot reach this branch, because it would have produced a null
                // subject. The ?. operator is there only because the when does not narrow
                // safeZone.
                resourcesProvider.getString(R.string.child_state_status_drive_to_default, safeZone?.name)
            }
        }
    }

    /**
     * Named counterpart of getDriveStatus. Every resource id gets childName as its first format
     * argument, and gender again only decides the unknown-destination text. For example, a zone
     * with category PARK and name "Alex" yields child_state_status_with_name_drive_to_park
     * formatted with "Alex".
     */
    private fun getDriveStatusWithName(safeZone: FeatureSource.SafeZone?, isGirl: Boolean, childName: String): String {
        return when (safeZone?.nameCategory) {
            // With no destination known, the gendered unknown template is filled with the child's
            // name only.
            null -> if (isGirl) {
                resourcesProvider.getString(R.string.child_state_status_with_name_drive_to_unknown_female, childName)
            } else {
                resourcesProvider.getString(R.string.child_state_status_with_name_drive_to_unknown_male, childName)
            }
            NotificationSoundType.HOME -> {
                resourcesProvider.getString(R.string.child_state_status_with_name_drive_to_home, childName)
            }
            NotificationSoundType.SCHOOL -> {
                resourcesProvider.getString(R.string.child_state_status_with_name_drive_to_school, childName)
            }
            NotificationSoundType.ENTERTAINMENT -> {
                resourcesProvider.getString(R.string.child_state_status_with_name_drive_to_entertainment, childName)
            }
            NotificationSoundType.ANCESTORS -> {
                resourcesProvider.getString(R.string.child_state_status_with_name_drive_to_ancestors, childName)
            }
            NotificationSoundType.SPORTS -> {
                resourcesProvider.getString(R.string.child_state_status_with_name_drive_to_sports, childName)
            }
            NotificationSoundType.POOL -> {
                resourcesProvider.getString(R.string.child_state_status_with_name_drive_to_pool, childName)
            }
            NotificationSoundType.ENGLISH -> {
                resourcesProvider.getString(R.string.child_state_status_with_name_drive_to_english, childName)
            }
            NotificationSoundType.WORKOUT -> {
                resourcesProvider.getString(R.string.child_state_status_with_name_drive_to_workout, childName)
            }
            NotificationSoundType.VILLAGE -> {
                resourcesProvider.getString(R.string.child_state_status_with_name_drive_to_village, childName)
            }
            NotificationSoundType.ART -> {
                resourcesProvider.getString(R.string.child_state_status_with_name_drive_to_art, childName)
            }
            NotificationSoundType.KINDERGARDEN -> {
                resourcesProvider.getString(R.string.child_state_status_with_name_drive_to_kindergarten, childName)
            }
            NotificationSoundType.PARK -> {
                resourcesProvider.getString(R.string.child_state_status_with_name_drive_to_park, childName)
            }
            NotificationSoundType.STOP -> {
                resourcesProvider.getString(R.string.child_state_status_with_name_drive_to_stop, childName)
            }
            NotificationSoundType.DEFAULT,
            NotificationSoundType.FREQUENTLY_VISITED -> {
                // The argument order is child name, then zone name, so the
                // with_name_drive_to_default template must expect its placeholders in that order.
                resourcesProvider.getString(R.string.child_state_status_with_name_drive_to_default, childName, safeZone?.name)
            }
        }
    }

    /**
     * Produces the "on time" sentence for a route. Unlike the other builders, it takes a non-null
     * zone, so it has no unknown branch and no gender switch. The time arrives already formatted
     * as a string; this method does no date handling.
     */
    private fun getOnTimeStatusWithName(safeZone: FeatureSource.SafeZone, childName: String,                 time: String): String {
        // Because safeZone is non-null, the subject is just the category. That category must be
        // one of the listed constants for the when to be exhaustive.
        return when (safeZone.nameCategory) {
            NotificationSoundType.HOME -> {
                resourcesProvider.getString(R.string.child_state_status_with_name_on_time_to_home, childName, time)
            }
            NotificationSoundType.SCHOOL -> {
                resourcesProvider.getString(R.string.child_state_status_with_name_on_time_to_school, childName, time)
            }
            NotificationSoundType.ENTERTAINMENT -> {
                resourcesProvider.getString(R.string.child_state_status_with_name_on_time_to_entertainment, childName, time)
            }
            NotificationSoundType.ANCESTORS -> {
                resourcesProvider.getString(R.string.child_state_status_with_name_on_time_to_ancestors, childName, time)
            }
            NotificationSoundType.SPORTS -> {
                resourcesProvider.getString(R.string.child_state_status_with_name_on_time_to_sports, childName, time)
            }
            NotificationSoundType.POOL -> {
                resourcesProvider.getString(R.string.child_state_status_with_name_on_time_to_pool, childName, time)
            }
            NotificationSoundType.ENGLISH -> {
                resourcesProvider.getString(R.string.child_state_status_with_name_on_time_to_english, childName, time)
            }
            NotificationSoundType.WORKOUT -> {
                resourcesProvider.getString(R.string.child_state_status_with_name_on_time_to_workout, childName, time)
            }
            NotificationSoundType.VILLAGE -> {
                resourcesProvider.getString(R.string.child_state_status_with_name_on_time_to_village, childName, time)
            }
            NotificationSoundType.ART -> {
                resourcesProvider.getString(R.string.child_state_status_with_name_on_time_to_art, childName, time)
            }
            NotificationSoundType.KINDERGARDEN -> {
                resourcesProvider.getString(R.string.child_state_status_with_name_on_time_to_kindergarten, childName, time)
            }
            NotificationSoundType.PARK -> {
                resourcesProvider.getString(R.string.child_state_status_with_name_on_time_to_park, childName, time)
            }
            NotificationSoundType.STOP -> {
                resourcesProvider.getString(R.string.child_state_status_with_name_on_time_to_stop, childName, time)
            }
            NotificationSoundType.DEFAULT,
            NotificationSoundType.FREQUENTLY_VISITED -> {
                // This template receives three arguments in order: child name, zone name, time.
                // Every other on_time template receives two: child name, then time.
                resourcesProvider.getString(R.string.child_state_status_with_name_on_time_to_default, childName, safeZone.name, time)
            }
        }
    }

    /**
     * Nameless text for movement of unknown kind, neither walking nor driving. It has the same
     * shape as getDriveStatus: a gendered unknown branch, one fixed string per category, and the
     * zone name for DEFAULT and FREQUENTLY_VISITED.
     */
    private fun getMoveStatus(safeZone: FeatureSource.SafeZone?, isGirl: Boolean): String {
        return when (safeZone?.nameCategory) {
            null -> resourcesProvider.getString(
                if (isGirl) R.string.child_state_status_move_to_unknown_female else R.string.child_state_status_move_to_unknown_male
            )
            NotificationSoundType.HOME ->
                resourcesProvider.getString(R.string.child_state_status_move_to_home)
            NotificationSoundType.SCHOOL ->
                resourcesProvider.getString(R.string.child_state_status_move_to_school)
            NotificationSoundType.ENTERTAINMENT ->
                resourcesProvider.getString(R.string.child_state_status_move_to_entertainment)
            NotificationSoundType.ANCESTORS ->
                resourcesProvider.getString(R.string.child_state_status_move_to_ancestors)
            NotificationSoundType.SPORTS ->
                resourcesProvider.getString(R.string.child_state_status_move_to_sports)
            NotificationSoundType.POOL ->
                resourcesProvider.getString(R.string.child_state_status_move_to_pool)
            NotificationSoundType.ENGLISH ->
                resourcesProvider.getString(R.string.child_state_status_move_to_english)
            NotificationSoundType.WORKOUT ->
                resourcesProvider.getString(R.string.child_state_status_move_to_workout)
            NotificationSoundType.VILLAGE ->
                resourcesProvider.getString(R.string.child_state_status_move_to_village)
            NotificationSoundType.ART ->
                resourcesProvider.getString(R.string.child_state_status_move_to_art)
            NotificationSoundType.KINDERGARDEN ->
                resourcesProvider.getString(R.string.child_state_status_move_to_kindergarten)
            NotificationSoundType.PARK ->
                resourcesProvider.getString(R.string.child_state_status_move_to_park)
            NotificationSoundType.STOP ->
                resourcesProvider.getString(R.string.child_state_status_move_to_stop)
            NotificationSoundType.DEFAULT,
            NotificationSoundType.FREQUENTLY_VISITED -> {
                // Only the zone name is passed. If it were missing, the template's placeholder
                // would be filled with "null" by standard formatting, not omitted.
                resourcesProvider.getString(R.string.child_state_status_move_to_default, safeZone?.name)
            }
        }
    }

    /**
     * Named variant for movement of unknown kind. getStatusText and the extended method call it
     * for MovementType.UNKNOWN with either no zone or the zone being approached.
     */
    private fun getMoveStatusWithName(safeZone: FeatureSource.SafeZone?, isGirl: Boolean, childName: String): String {
        return when (safeZone?.nameCategory) {
            null -> if (isGirl) {
                resourcesProvider.getString(R.string.child_state_status_with_name_move_to_unknown_female, childName)
            } else {
                resourcesProvider.getString(R.string.child_state_status_with_name_move_to_unknown_male, childName)
            }
            NotificationSoundType.HOME -> {
                resourcesProvider.getString(R.string.child_state_status_with_name_move_to_home, childName)
            }
            NotificationSoundType.SCHOOL -> {
                resourcesProvider.getString(R.string.child_state_status_with_name_move_to_school, childName)
            }
            NotificationSoundType.ENTERTAINMENT -> {
                resourcesProvider.getString(R.string.child_state_status_with_name_move_to_entertainment, childName)
            }
            NotificationSoundType.ANCESTORS -> {
                resourcesProvider.getString(R.string.child_state_status_with_name_move_to_ancestors, childName)
            }
            NotificationSoundType.SPORTS -> {
                resourcesProvider.getString(R.string.child_state_status_with_name_move_to_sports, childName)
            }
            NotificationSoundType.POOL -> {
                resourcesProvider.getString(R.string.child_state_status_with_name_move_to_pool, childName)
            }
            NotificationSoundType.ENGLISH -> {
                resourcesProvider.getString(R.string.child_state_status_with_name_move_to_english, childName)
            }
            NotificationSoundType.WORKOUT -> {
                resourcesProvider.getString(R.string.child_state_status_with_name_move_to_workout, childName)
            }
            NotificationSoundType.VILLAGE -> {
                resourcesProvider.getString(R.string.child_state_status_with_name_move_to_village, childName)
            }
            NotificationSoundType.ART -> {
                resourcesProvider.getString(R.string.child_state_status_with_name_move_to_art, childName)
            }
            NotificationSoundType.KINDERGARDEN -> {
                resourcesProvider.getString(R.string.child_state_status_with_name_move_to_kindergarten, childName)
            }
            NotificationSoundType.PARK -> {
                resourcesProvider.getString(R.string.child_state_status_with_name_move_to_park, childName)
            }
            NotificationSoundType.STOP -> {
                resourcesProvider.getString(R.string.child_state_status_with_name_move_to_stop, childName)
            }
            NotificationSoundType.DEFAULT,
            NotificationSoundType.FREQUENTLY_VISITED -> {
                // The order is child name, then zone name, matching the other with_name default
                // templates except the "was" one.
                resourcesProvider.getString(R.string.child_state_status_with_name_move_to_default, childName, safeZone?.name)
            }
        }
    }

    /**
     * Nameless "is at" text. It is used for Stay, StayInSafeZone and Unknown states when no child
     * name is wanted. Unknown and Stay both pass a null zone, so they produce the same gendered
     * unknown-place text.
     */
    private fun getAtStatus(safeZone: FeatureSource.SafeZone?, isGirl: Boolean): String {
        return when (safeZone?.nameCategory) {
            null -> resourcesProvider.getString(
                if (isGirl) R.string.child_state_status_at_unknown_female else R.string.child_state_status_at_unknown_male
            )
            NotificationSoundType.HOME ->
                resourcesProvider.getString(R.string.child_state_status_at_home)
            NotificationSoundType.SCHOOL ->
                resourcesProvider.getString(R.string.child_state_status_at_school)
            NotificationSoundType.ENTERTAINMENT ->
                resourcesProvider.getString(R.string.child_state_status_at_entertainment)
            NotificationSoundType.ANCESTORS ->
                resourcesProvider.getString(R.string.child_state_status_at_ancestors)
            NotificationSoundType.SPORTS ->
                resourcesProvider.getString(R.string.child_state_status_at_sports)
            NotificationSoundType.POOL ->
                resourcesProvider.getString(R.string.child_state_status_at_pool)
            NotificationSoundType.ENGLISH ->
                resourcesProvider.getString(R.string.child_state_status_at_english)
            NotificationSoundType.WORKOUT ->
                resourcesProvider.getString(R.string.child_state_status_at_workout)
            NotificationSoundType.VILLAGE ->
                resourcesProvider.getString(R.string.child_state_status_at_village)
            NotificationSoundType.ART ->
                resourcesProvider.getString(R.string.child_state_status_at_art)
            NotificationSoundType.KINDERGARDEN ->
                resourcesProvider.getString(R.string.child_state_status_at_kindergarten)
            NotificationSoundType.PARK ->
                resourcesProvider.getString(R.string.child_state_status_at_park)
            NotificationSoundType.STOP ->
                resourcesProvider.getString(R.string.child_state_status_at_stop)
            NotificationSoundType.DEFAULT,
            NotificationSoundType.FREQUENTLY_VISITED -> {
                // A stay in a zone of category DEFAULT or FREQUENTLY_VISITED is described by the
                // zone's own name.
                resourcesProvider.getString(R.string.child_state_status_at_default, safeZone?.name)
            }
        }
    }

    /**
     * Named "is at" text. The address parameter is consulted only when no zone is known. Every
     * category branch ignores it, so the address lookup matters only for zone-less states.
     */
    private fun getAtStatusWithName(safeZone: FeatureSource.SafeZone?, isGirl: Boolean, childName: String, address: String): String {
        return when (safeZone?.nameCategory) {
            null -> if (isGirl) {
                // A blank address switches to the without-address template. For example, address
                // "" or "  " gives isNotBlank() false and selects
                // child_state_status_with_name_at_unknown_without_address_female. childName and
                // address are passed either way.
                resourcesProvider.getString(
                    if (address.isNotBlank()) R.string.child_state_status_with_name_at_unknown_female else R.string.child_state_status_with_name_at_unknown_without_address_female,
                    childName,
                    address,
                )
            } else {
                resourcesProvider.getString(
                    if (address.isNotBlank()) R.string.child_state_status_with_name_at_unknown_male else R.string.child_state_status_with_name_at_unknown_without_address_male,
                    childName,
                    address,
                )
            }
            // Once a zone category is known, the text names the place type and never includes the
            // address.
            NotificationSoundType.HOME -> {
                resourcesProvider.getString(R.string.child_state_status_with_name_at_home, childName)
            }
            NotificationSoundType.SCHOOL -> {
                resourcesProvider.getString(R.string.child_state_status_with_name_at_school, childName)
            }
            NotificationSoundType.ENTERTAINMENT -> {
                resourcesProvider.getString(R.string.child_state_status_with_name_at_entertainment, childName)
            }
            NotificationSoundType.ANCESTORS -> {
                resourcesProvider.getString(R.string.child_state_status_with_name_at_ancestors, childName)
            }
            NotificationSoundType.SPORTS -> {
                resourcesProvider.getString(R.string.child_state_status_with_name_at_sports, childName)
            }
            NotificationSoundType.POOL -> {
                resourcesProvider.getString(R.string.child_state_status_with_name_at_pool, childName)
            }
            NotificationSoundType.ENGLISH -> {
                resourcesProvider.getString(R.string.child_state_status_with_name_at_english, childName)
            }
            NotificationSoundType.WORKOUT -> {
                resourcesProvider.getString(R.string.child_state_status_with_name_at_workout, childName)
            }
            NotificationSoundType.VILLAGE -> {
                resourcesProvider.getString(R.string.child_state_status_with_name_at_village, childName)
            }
            NotificationSoundType.ART -> {
                resourcesProvider.getString(R.string.child_state_status_with_name_at_art, childName)
            }
            NotificationSoundType.KINDERGARDEN -> {
                resourcesProvider.getString(R.string.child_state_status_with_name_at_kindergarten, childName)
            }
            NotificationSoundType.PARK -> {
                resourcesProvider.getString(R.string.child_state_status_with_name_at_park, childName)
            }
            NotificationSoundType.STOP -> {
                resourcesProvider.getString(R.string.child_state_status_with_name_at_stop, childName)
            }
            NotificationSoundType.DEFAULT,
            NotificationSoundType.FREQUENTLY_VISITED -> {
                // The order is child name, then zone name.
                resourcesProvider.getString(R.string.child_state_status_with_name_at_default, childName, safeZone?.name)
            }
        }
    }

    /**
     * Nameless walking text, chosen for MovementType.WALK. Its structure mirrors getDriveStatus
     * and getMoveStatus, so any new category has to be added to all three in step.
     */
    private fun getWalkStatus(safeZone: FeatureSource.SafeZone?, isGirl: Boolean): String {
        return when (safeZone?.nameCategory) {
            null -> resourcesProvider.getString(
                if (isGirl) R.string.child_state_status_walk_to_unknown_female else R.string.child_state_status_walk_to_unknown_male
            )
            NotificationSoundType.HOME ->
                resourcesProvider.getString(R.string.child_state_status_walk_to_home)
            NotificationSoundType.SCHOOL ->
                resourcesProvider.getString(R.string.child_state_status_walk_to_school)
            NotificationSoundType.ENTERTAINMENT ->
                resourcesProvider.getString(R.string.child_state_status_walk_to_entertainment)
            NotificationSoundType.ANCESTORS ->
                resourcesProvider.getString(R.string.child_state_status_walk_to_ancestors)
            NotificationSoundType.SPORTS ->
                resourcesProvider.getString(R.string.child_state_status_walk_to_sports)
            NotificationSoundType.POOL ->
                resourcesProvider.getString(R.string.child_state_status_walk_to_pool)
            NotificationSoundType.ENGLISH ->
                resourcesProvider.getString(R.string.child_state_status_walk_to_english)
            NotificationSoundType.WORKOUT ->
                resourcesProvider.getString(R.string.child_state_status_walk_to_workout)
            NotificationSoundType.VILLAGE ->
                resourcesProvider.getString(R.string.child_state_status_walk_to_village)
            NotificationSoundType.ART ->
                resourcesProvider.getString(R.string.child_state_status_walk_to_art)
            NotificationSoundType.KINDERGARDEN ->
                resourcesProvider.getString(R.string.child_state_status_walk_to_kindergarten)
            NotificationSoundType.PARK ->
                resourcesProvider.getString(R.string.child_state_status_walk_to_park)
            NotificationSoundType.STOP ->
                resourcesProvider.getString(R.string.child_state_status_walk_to_stop)
            NotificationSoundType.DEFAULT,
            NotificationSoundType.FREQUENTLY_VISITED -> {
                resourcesProvider.getString(R.string.child_state_status_walk_to_default, safeZone?.name)
            }
        }
    }

    /**
     * Named walking text with childName as the first format argument of every template.
     */
    private fun getWalkStatusWithName(safeZone: FeatureSource.SafeZone?, isGirl: Boolean, childName: String): String {
        return when (safeZone?.nameCategory) {
            null -> if (isGirl) {
                resourcesProvider.getString(R.string.child_state_status_with_name_walk_to_unknown_female, childName)
            } else {
                resourcesProvider.getString(R.string.child_state_status_with_name_walk_to_unknown_male, childName)
            }
            NotificationSoundType.HOME -> {
                resourcesProvider.getString(R.string.child_state_status_with_name_walk_to_home, childName)
            }
            NotificationSoundType.SCHOOL -> {
                resourcesProvider.getString(R.string.child_state_status_with_name_walk_to_school, childName)
            }
            NotificationSoundType.ENTERTAINMENT -> {
                resourcesProvider.getString(R.string.child_state_status_with_name_walk_to_entertainment, childName)
            }
            NotificationSoundType.ANCESTORS -> {
                resourcesProvider.getString(R.string.child_state_status_with_name_walk_to_ancestors, childName)
            }
            NotificationSoundType.SPORTS -> {
                resourcesProvider.getString(R.string.child_state_status_with_name_walk_to_sports, childName)
            }
            NotificationSoundType.POOL -> {
                resourcesProvider.getString(R.string.child_state_status_with_name_walk_to_pool, childName)
            }
            NotificationSoundType.ENGLISH -> {
                resourcesProvider.getString(R.string.child_state_status_with_name_walk_to_english, childName)
            }
            NotificationSoundType.WORKOUT -> {
                resourcesProvider.getString(R.string.child_state_status_with_name_walk_to_workout, childName)
            }
            NotificationSoundType.VILLAGE -> {
                resourcesProvider.getString(R.string.child_state_status_with_name_walk_to_village, childName)
            }
            NotificationSoundType.ART -> {
                resourcesProvider.getString(R.string.child_state_status_with_name_walk_to_art, childName)
            }
            NotificationSoundType.KINDERGARDEN -> {
                resourcesProvider.getString(R.string.child_state_status_with_name_walk_to_kindergarten, childName)
            }
            NotificationSoundType.PARK -> {
                resourcesProvider.getString(R.string.child_state_status_with_name_walk_to_park, childName)
            }
            NotificationSoundType.STOP -> {
                resourcesProvider.getString(R.string.child_state_status_with_name_walk_to_stop, childName)
            }
            NotificationSoundType.DEFAULT,
            NotificationSoundType.FREQUENTLY_VISITED -> {
                resourcesProvider.getString(R.string.child_state_status_with_name_walk_to_default, childName, safeZone?.name)
            }
        }
    }

    /**
     * Nameless past-location text. Unlike the other builders, every branch, including each
     * category, chooses between a female and a male resource id. The chosen template itself
     * therefore carries the grammatical gender.
     */
    private fun getWasStatus(safeZone: FeatureSource.SafeZone?, isGirl: Boolean): String {
        return when (safeZone?.nameCategory) {
            null -> resourcesProvider.getString(
                if (isGirl) R.string.child_state_status_was_unknown_female else R.string.child_state_status_was_unknown_male
            )
            NotificationSoundType.HOME -> resourcesProvider.getString(
                if (isGirl) R.string.child_state_status_was_home_female else R.string.child_state_status_was_home_male
            )
            NotificationSoundType.SCHOOL -> resourcesProvider.getString(
                if (isGirl) R.string.child_state_status_was_school_female else R.string.child_state_status_was_school_male
            )
            NotificationSoundType.ENTERTAINMENT -> resourcesProvider.getString(
                if (isGirl) R.string.child_state_status_was_entertainment_female else R.string.child_state_status_was_entertainment_male
            )
            NotificationSoundType.ANCESTORS -> resourcesProvider.getString(
                if (isGirl) R.string.child_state_status_was_ancestors_female else R.string.child_state_status_was_ancestors_male
            )
            NotificationSoundType.SPORTS -> resourcesProvider.getString(
                if (isGirl) R.string.child_state_status_was_sports_female else R.string.child_state_status_was_sports_male
            )
            NotificationSoundType.POOL -> resourcesProvider.getString(
                if (isGirl) R.string.child_state_status_was_pool_female else R.string.child_state_status_was_pool_male
            )
            NotificationSoundType.ENGLISH -> resourcesProvider.getString(
                if (isGirl) R.string.child_state_status_was_english_female else R.string.child_state_status_was_english_male
            )
            NotificationSoundType.WORKOUT -> resourcesProvider.getString(
                if (isGirl) R.string.child_state_status_was_workout_female else R.string.child_state_status_was_workout_male
            )
            NotificationSoundType.VILLAGE -> resourcesProvider.getString(
                if (isGirl) R.string.child_state_status_was_village_female else R.string.child_state_status_was_village_male
            )
            NotificationSoundType.ART -> resourcesProvider.getString(
                if (isGirl) R.string.child_state_status_was_art_female else R.string.child_state_status_was_art_male
            )
            NotificationSoundType.KINDERGARDEN -> resourcesProvider.getString(
                if (isGirl) R.string.child_state_status_was_kindergarten_female else R.string.child_state_status_was_kindergarten_male
            )
            NotificationSoundType.PARK -> resourcesProvider.getString(
                if (isGirl) R.string.child_state_status_was_park_female else R.string.child_state_status_was_park_male
            )
            NotificationSoundType.STOP -> resourcesProvider.getString(
                if (isGirl) R.string.child_state_status_was_stop_female else R.string.child_state_status_was_stop_male
            )
            NotificationSoundType.DEFAULT,
            NotificationSoundType.FREQUENTLY_VISITED -> {
                // The zone name is the only argument for the gendered default template.
                resourcesProvider.getString(
                    if (isGirl) R.string.child_state_status_was_default_female else R.string.child_state_status_was_default_male,
                    safeZone?.name
                )
            }
        }
    }

    /**
     * Named past-location text, gendered in every branch like getWasStatus. WasInSafeZone passes
     * its zone; Was passes null and gets the unknown wording.
     */
    private fun getWasStatusWithName(safeZone: FeatureSource.SafeZone?, isGirl: Boolean, childName: String): String {
        return when (safeZone?.nameCategory) {
            // The gendered unknown template takes the child's name as its single argument.
            null -> resourcesProvider.getString(
                if (isGirl) R.string.child_state_status_with_name_was_unknown_female else R.string.child_state_status_with_name_was_unknown_male,
                childName
            )
            NotificationSoundType.HOME -> resourcesProvider.getString(
                if (isGirl) R.string.child_state_status_with_name_was_home_female else R.string.child_state_status_with_name_was_home_male,
                childName
            )
            NotificationSoundType.SCHOOL -> resourcesProvider.getString(
                if (isGirl) R.string.child_state_status_with_name_was_school_female else R.string.child_state_status_with_name_was_school_male,
                childName
            )
            NotificationSoundType.ENTERTAINMENT -> resourcesProvider.getString(
                if (isGirl) R.string.child_state_status_with_name_was_entertainment_female else R.string.child_state_status_with_name_was_entertainment_male,
                childName
            )
            NotificationSoundType.ANCESTORS -> resourcesProvider.getString(
                if (isGirl) R.string.child_state_status_with_name_was_ancestors_female else R.string.child_state_status_with_name_was_ancestors_male,
                childName
            )
            NotificationSoundType.SPORTS -> resourcesProvider.getString(
                if (isGirl) R.string.child_state_status_with_name_was_sports_female else R.string.child_state_status_with_name_was_sports_male,
                childName
            )
            NotificationSoundType.POOL -> resourcesProvider.getString(
                if (isGirl) R.string.child_state_status_with_name_was_pool_female else R.string.child_state_status_with_name_was_pool_male,
                childName
            )
            NotificationSoundType.ENGLISH -> resourcesProvider.getString(
                if (isGirl) R.string.child_state_status_with_name_was_english_female else R.string.child_state_status_with_name_was_english_male,
                childName
            )
            NotificationSoundType.WORKOUT -> resourcesProvider.getString(
                if (isGirl) R.string.child_state_status_with_name_was_workout_female else R.string.child_state_status_with_name_was_workout_male,
                childName
            )
            NotificationSoundType.VILLAGE -> resourcesProvider.getString(
                if (isGirl) R.string.child_state_status_with_name_was_village_female else R.string.child_state_status_with_name_was_village_male,
                childName
            )
            NotificationSoundType.ART -> resourcesProvider.getString(
                if (isGirl) R.string.child_state_status_with_name_was_art_female else R.string.child_state_status_with_name_was_art_male,
                childName
            )
            NotificationSoundType.KINDERGARDEN -> resourcesProvider.getString(
                if (isGirl) R.string.child_state_status_with_name_was_kindergarten_female else R.string.child_state_status_with_name_was_kindergarten_male,
                childName
            )
            NotificationSoundType.PARK -> resourcesProvider.getString(
                if (isGirl) R.string.child_state_status_with_name_was_park_female else R.string.child_state_status_with_name_was_park_male,
                childName
            )
            NotificationSoundType.STOP -> resourcesProvider.getString(
                if (isGirl) R.string.child_state_status_with_name_was_stop_female else R.string.child_state_status_with_name_was_stop_male,
                childName
            )
            NotificationSoundType.DEFAULT,
            NotificationSoundType.FREQUENTLY_VISITED -> {
                // Here the zone name comes first and the child name second, the reverse of every
                // other with_name default call. The with_name_was_default templates must be
                // written with their placeholders in this order.
                resourcesProvider.getString(
                    if (isGirl) R.string.child_state_status_with_name_was_default_female else R.string.child_state_status_with_name_was_default_male,
                    safeZone?.name,
                    childName
                )
            }
        }
    }

    /**
     * Synchronous named status. It never performs an address lookup: zone-less stays are always
     * rendered with an empty address, so they always get the without-address wording.
     */
    override fun getStatusText(childStateModel: LocationState): String {
        val isGirl = childStateModel.child.isGirl

        // The display name is resolved once and reused by whichever branch runs. Its exact form
        // depends on getDisplayName, which also receives resourcesProvider.
        val childName = childStateModel.child.getDisplayName(resourcesProvider)

        // Both when levels are expressions with no else, so every LocationState subtype and every
        // MovementType must be covered. For Stay and Unknown, the null zone and "" address pick
        // the without-address unknown text. For example, a boy in Stay gets
        // child_state_status_with_name_at_unknown_without_address_male.
        return when (childStateModel) {
            is LocationState.Moving -> when (childStateModel.movementType) {
                // Plain Moving carries no destination, so null is passed and the
                // unknown-destination wording is used.
                MovementType.UNKNOWN -> getMoveStatusWithName(null, isGirl, childName)
                MovementType.WALK -> getWalkStatusWithName(null, isGirl, childName)
                MovementType.DRIVE -> getDriveStatusWithName(null, isGirl, childName)
            }
            is LocationState.MovingToSafeZone -> when (childStateModel.movementType) {
                // The state's own zone drives the category choice. The movement type chooses
                // between the move, walk and drive families.
                MovementType.UNKNOWN -> getMoveStatusWithName(childStateModel.safeZone, isGirl, childName)
                MovementType.WALK -> getWalkStatusWithName(childStateModel.safeZone, isGirl, childName)
                MovementType.DRIVE -> getDriveStatusWithName(childStateModel.safeZone, isGirl, childName)
            }
            is LocationState.MovingToSafeZoneByRoute -> when (childStateModel.movementType) {
                // Here a route is treated like any other approach to a zone. Only the extended
                // method switches routes to the on-time sentence.
                MovementType.UNKNOWN -> getMoveStatusWithName(childStateModel.safeZone, isGirl, childName)
                MovementType.WALK -> getWalkStatusWithName(childStateModel.safeZone, isGirl, childName)
                MovementType.DRIVE -> getDriveStatusWithName(childStateModel.safeZone, isGirl, childName)
            }
            is LocationState.Stay -> getAtStatusWithName(null, isGirl, childName, "")
            is LocationState.StayInSafeZone -> getAtStatusWithName(childStateModel.safeZone, isGirl, childName, "")
            is LocationState.Unknown -> getAtStatusWithName(null, isGirl, childName, "")
            is LocationState.Was -> getWasStatusWithName(null, isGirl, childName)
            is LocationState.WasInSafeZone -> getWasStatusWithName(childStateModel.safeZone, isGirl, childName)
        }
    }

    /**
     * Returns the app-usage text whenever one is supplied. Otherwise it returns a nameless
     * location sentence. The location branches never insert the child's name or an address.
     */
    override fun getStatusTextWithLatestApp(
        childStateModel: LocationState,
        latestApp: AppUsage2?
    ): String {
        // This value is read before the early return, but it is used only by the location branches
        // below.
        val isGirl = childStateModel.child.isGirl

        // A non-null latestApp overrides the location state entirely. For example, a Moving state
        // with an app present still returns latestApp.statusText.
        if (latestApp != null) {
            return latestApp.statusText
        }

        // Same subtype and movement mapping as getStatusText, but with the nameless builders, so
        // Stay and Unknown both give the gendered "at unknown place" text.
        return when (childStateModel) {
            is LocationState.Moving -> when (childStateModel.movementType) {
                MovementType.UNKNOWN -> getMoveStatus(null, isGirl)
                MovementType.WALK -> getWalkStatus(null, isGirl)
                MovementType.DRIVE -> getDriveStatus(null, isGirl)
            }
            is LocationState.MovingToSafeZone -> when (childStateModel.movementType) {
                MovementType.UNKNOWN -> getMoveStatus(childStateModel.safeZone, isGirl)
                MovementType.WALK -> getWalkStatus(childStateModel.safeZone, isGirl)
                MovementType.DRIVE -> getDriveStatus(childStateModel.safeZone, isGirl)
            }
            is LocationState.MovingToSafeZoneByRoute -> when (childStateModel.movementType) {
                MovementType.UNKNOWN -> getMoveStatus(childStateModel.safeZone, isGirl)
                MovementType.WALK -> getWalkStatus(childStateModel.safeZone, isGirl)
                MovementType.DRIVE -> getDriveStatus(childStateModel.safeZone, isGirl)
            }
            is LocationState.Stay -> getAtStatus(null, isGirl)
            is LocationState.StayInSafeZone -> getAtStatus(childStateModel.safeZone, isGirl)
            is LocationState.Unknown -> getAtStatus(null, isGirl)
            is LocationState.Was -> getWasStatus(null, isGirl)
            is LocationState.WasInSafeZone -> getWasStatus(childStateModel.safeZone, isGirl)
        }
    }

    /**
     * Suspending named status that adds an address for zone-less stays and a time for routes. It
     * is a suspend function only because of getAddress. A cancelled caller gets the
     * CancellationException rethrown there, never a fallback text.
     */
    suspend fun getStatusTextWithChildNameExtended(
        childStateModel: LocationState,
        childLocationModel: ChildLocationModel.Geo?
    ): String {
        // Both values are computed before any lookup. An address failure therefore still produces
        // a sentence containing the child's name.
        val isGirl = childStateModel.child.isGirl
        val childName = childStateModel.child.getDisplayName(resourcesProvider)

        // Moving and MovingToSafeZone match getStatusText. Stay and Unknown are the only branches
        // that may call the resolver, and StayInSafeZone keeps the empty address because the zone
        // category is what gets shown.
        return when (childStateModel) {
            is LocationState.Moving -> when (childStateModel.movementType) {
                // There is no destination, so the unknown-destination templates are used and no
                // lookup is made.
                MovementType.UNKNOWN -> getMoveStatusWithName(null, isGirl, childName)
                MovementType.WALK -> getWalkStatusWithName(null, isGirl, childName)
                MovementType.DRIVE -> getDriveStatusWithName(null, isGirl, childName)
            }
            is LocationState.MovingToSafeZone -> when (childStateModel.movementType) {
                MovementType.UNKNOWN -> getMoveStatusWithName(childStateModel.safeZone, isGirl, childName)
                MovementType.WALK -> getWalkStatusWithName(childStateModel.safeZone, isGirl, childName)
                MovementType.DRIVE -> getDriveStatusWithName(childStateModel.safeZone, isGirl, childName)
            }
            is LocationState.MovingToSafeZoneByRoute -> {
                // movementType is ignored for a route. The text always says the child will arrive
                // on time, using childStateModel.date formatted by DateTimeUtils.getBestTimeFormat().
                getOnTimeStatusWithName(childStateModel.safeZone, childName, DateTimeUtils.getBestTimeFormat().format(childStateModel.date))
            }
            is LocationState.Stay -> {
                // A Stay state carries its own coordinates, so they are resolved directly. No
                // fallback uses childLocationModel.
                val address = getAddress(childStateModel.latitude, childStateModel.longitude)

                // A null result, from a thrown lookup or a null address field, goes to a single
                // name-only template that has no gender variant.
                if (address == null) {
                    // The no-address text is shared with both fallbacks in the Unknown branch
                    // below.
                    resourcesProvider.getString(R.string.child_state_status_with_name_at_unknown_no_address, childName)
                } else {
                    // A non-null address may still be blank. In that case getAtStatusWithName
                    // picks the gendered without-address template rather than the no-address one
                    // above. For example, address "" for a girl gives
                    // child_state_status_with_name_at_unknown_without_address_female.
                    getAtStatusWithName(null, isGirl, childName, address)
                }
            }
            is LocationState.StayInSafeZone -> getAtStatusWithName(childStateModel.safeZone, isGirl, childName, "")
            is LocationState.Unknown -> {
                // An Unknown state has no coordinates of its own. Without the last known position
                // in childLocationModel, the lookup is skipped entirely.
                if (childLocationModel == null) {
                    resourcesProvider.getString(R.string.child_state_status_with_name_at_unknown_no_address, childName)
                } else {
                    // The last recorded latitude and longitude are used, so the address can
                    // describe where the child was last seen rather than where they are now.
                    val address = getAddress(childLocationModel.lastLatitude, childLocationModel.lastLongitude)
                    if (address == null) {
                        // A failed lookup of the last position falls back to the same name-only
                        // text as a missing childLocationModel.
                        resourcesProvider.getString(R.string.child_state_status_with_name_at_unknown_no_address, childName)
                    } else {
                        // This reuses the zone-less "at" builder, so Unknown with a resolved
                        // address reads the same as Stay with one.
                        getAtStatusWithName(null, isGirl, childName, address)
                    }
                }
            }
            is LocationState.Was -> getWasStatusWithName(null, isGirl, childName)
            is LocationState.WasInSafeZone -> getWasStatusWithName(childStateModel.safeZone, isGirl, childName)
        }
    }
}
