package unnamed

import java.io.Serializable

/**
 * Arguments a screen or activity is opened with; screens read them back from their arguments.
 */
open class BaseArgs : Serializable
