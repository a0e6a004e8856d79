package org.nordatra.support.newplacements.internal.screens.v4.benefits

import kotlinx.parcelize.Parcelize
import unnamed.ParcelableState

/** The benefits slide's state: the app's name that both lists are titled with. */
@Parcelize
internal class BaseState(val name: String) : ParcelableState
