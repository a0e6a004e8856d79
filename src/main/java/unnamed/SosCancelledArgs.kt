package unnamed

import java.io.Serializable

/** The child whose SOS was cancelled, for the SOS-cancelled sheet. */
data class SosCancelledArgs(val childId: String) : Serializable
