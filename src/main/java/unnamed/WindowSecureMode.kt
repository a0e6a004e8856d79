/*
 * Enumerates three window secure modes: Inherit, SecureOn and SecureOff.
 */
package unnamed

enum class WindowSecureMode { Inherit, SecureOn, SecureOff }
