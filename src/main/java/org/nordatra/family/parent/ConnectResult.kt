package org.nordatra.family.parent

import java.io.Serializable

/** The outcome of asking for a connection code. */
sealed class ConnectResult {
    /** The code the child enters, for the parent's child record childId; elapsedTime is its lifetime as the server gives it. */
    data class ConnectionCode(val childId: String, val code: String, val elapsedTime: String) : ConnectResult(), Serializable

    class Fail(val throwable: Throwable) : ConnectResult()
}
