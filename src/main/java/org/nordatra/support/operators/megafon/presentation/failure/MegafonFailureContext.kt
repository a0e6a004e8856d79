package org.nordatra.support.operators.megafon.presentation.failure

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import unnamed.ScreenContext

/** The Megafon failure screen's context: the step that failed, for its analytics. */
@Parcelize
class MegafonFailureContext(override val source: String) : ScreenContext, Parcelable
