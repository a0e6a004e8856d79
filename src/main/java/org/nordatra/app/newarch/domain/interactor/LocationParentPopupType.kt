/*
 * Which location popup to show: permission, settings, or both.
 */
package org.nordatra.app.newarch.domain.interactor

enum class LocationParentPopupType {
    PERMISSION,
    SETTINGS,
    PERMISSION_AND_SETTINGS
}
