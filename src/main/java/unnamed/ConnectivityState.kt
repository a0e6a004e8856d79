/*
 * A single-value enum that can be passed as Serializable data.
 */
package unnamed

import java.io.Serializable

enum class ConnectivityState : Serializable {
    NO_INTERNET
}
