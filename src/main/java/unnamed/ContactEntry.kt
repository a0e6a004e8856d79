/*
 * Read-only contact record; Java serialization also needs ScreenType to be serializable.
 */
package unnamed

import java.io.Serializable

class ContactEntry (
    val name: String,
    val number: String,
    val screenType: ScreenType
) : Serializable
