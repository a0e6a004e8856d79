package unnamed

import org.nordatra.auth.User

/**
 * Base of the app's own user classes; a copy keeps the subclass.
 */
abstract class BaseUser : User() {
    abstract override fun copy(): BaseUser
}
