package org.nordatra.support.operators.tele2.screens.failure

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The Tele2 step that failed and the backend's reason. */
@Parcelize
class Tele2FailureContext(val step: String, val reason: String) : Parcelable
