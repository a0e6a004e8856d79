/*
 * Holds title, subtitle, button label and a loading flag defaulting to false.
 */
package unnamed

data class GeoInfoSharingState(
    val title: String,
    val subtitle: String,
    val isLoading: Boolean = false,
    val buttonLabel: String
)
