package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The MTS web sign-in screen's launch: how the flow started, the sign-in page if known, and where from. */
@Parcelize
class MtsWebSsoFragmentContext(val launchTarget: LaunchTarget, val url: String?, val screen: EntryPoint) : Parcelable
