/*
 * Lists the paywall screens the container can host; only DETAILS exists.
 */
package org.nordatra.paywalls.starter.internal.container.fragments

enum class PaywallType {
    DETAILS,
}
