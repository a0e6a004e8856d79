package org.nordatra.support.geoinfo.internal.presentation.sharing

/** What the location's sharing popup shows: its title and subtitle, its button, and a progress while the link loads. */
internal data class GeoInfoSharingState(
    val title: String,
    val subtitle: String,
    val buttonLabel: String,
    val isLoading: Boolean = false,
)
