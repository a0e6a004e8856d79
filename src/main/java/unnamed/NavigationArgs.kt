package unnamed

import android.os.Parcelable

/** A paywall destination's argument (written from its implementer, the parcelled `Reward`). */
interface NavigationArgs : Parcelable
