/*
 * Enumerates three lock modes; declaration order fixes each constant's ordinal.
 */
package unnamed

enum class LockMode {
    ALWAYS_ALLOWED,
    ALWAYS_BLOCKED,
    LOCK_WITH_PHONE
}
