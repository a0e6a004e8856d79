/*
 * Mutable holder for one animation step between two values.
 */
package org.nordatra.app.views.floating_view_container.target_animator

data class ValueToValuePosition<T>(
    var fromValue: T,
    var toValue: T,
    var position: Float
)
