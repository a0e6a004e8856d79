package org.nordatra.app.newarch.permissions

/** What a permission request gave for one permission. */
enum class PermissionStatus {
    GRANTED,
    DENIED,
    /** Denied with "don't ask again": the system shows no request any more. */
    PERMANENTLY_DENIED,
}
