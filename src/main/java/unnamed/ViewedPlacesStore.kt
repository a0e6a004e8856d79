/*
 * Keeps viewed place ids in preferences. Assigning places appends the given ids to the stored
 * ones, and adding allows duplicates.
 */
package unnamed

class ViewedPlacesStore(private val preferences: ViewedPlacesPreferences) : PlacesStore {

    override var places: List<Long>
        set(places) {
            preferences.places += places
        }
        get() = preferences.places

    override fun addPlace(placeId: Long) {
        preferences.places += placeId
    }

    override fun removePlace(placeId: Long) {
        // Kotlin list minus removes only the first occurrence of that id.
        preferences.places -= placeId
    }
}
