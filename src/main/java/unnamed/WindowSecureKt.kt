/*
 * Maps a WindowSecureMode to a boolean: SecureOff gives false, SecureOn gives true, and Inherit
 * returns the parent's flag.
 */
package unnamed

fun WindowSecureMode.resolveSecureFlag(isSecureFlagSetOnParent: Boolean): Boolean =
    when (this) {
        WindowSecureMode.SecureOff -> false
        WindowSecureMode.SecureOn -> true
        WindowSecureMode.Inherit -> isSecureFlagSetOnParent
    }
