/*
 * Names the first-day and later container modes with their analytics strings.
 */
package org.nordatra.paywalls.starter.internal.container.fragments

enum class PaywallsContainerType(val analyticsValue: String) {
    FIRST_DAY("first_day"),
    SECOND_DAY("regular");

    val isFirstDay get() = this == FIRST_DAY
}
