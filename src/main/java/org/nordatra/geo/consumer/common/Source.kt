/*
 * Two-value tag for where location data comes from, stored in LocationsData.
 */
package org.nordatra.geo.consumer.common

enum class Source {
    INNER,
    OUTER;
}
