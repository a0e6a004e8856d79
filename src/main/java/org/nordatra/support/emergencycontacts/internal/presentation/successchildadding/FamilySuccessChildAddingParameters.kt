package org.nordatra.support.emergencycontacts.internal.presentation.successchildadding

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** What the family's success sheet after a child's adding is opened with: the child added. */
@Parcelize
data class FamilySuccessChildAddingParameters(val childId: String) : Parcelable
