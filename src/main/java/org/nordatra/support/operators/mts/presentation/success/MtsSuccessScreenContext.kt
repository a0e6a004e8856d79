package org.nordatra.support.operators.mts.presentation.success

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import unnamed.EntryPoint
import unnamed.LaunchTarget

/** How the MTS flow was launched and where from, for the success screen. */
@Parcelize
class MtsSuccessScreenContext(val launchTarget: LaunchTarget, val analyticsSource: EntryPoint) : Parcelable
