package unnamed

import kotlinx.parcelize.Parcelize

/** The comparison slide's state: the app's name that both halves are titled with. */
@Parcelize
class NewPlacementsMapsViewState(val name: String) : ParcelableState
