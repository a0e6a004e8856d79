package org.nordatra.app.separation.sos.presentation.main

import java.io.Serializable

/** The SOS screen's child. */
data class SosArgs(val childId: String) : Serializable
