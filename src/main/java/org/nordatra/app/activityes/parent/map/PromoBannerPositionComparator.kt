/*
 * Sorts promo banners by ascending position, so positions 3 and 1 come out as 1 then 3, and equal
 * positions compare as 0.
 */
package org.nordatra.app.activityes.parent.map

import org.nordatra.app.newarch.model.promobanner.PromoBannerDto

class PromoBannerPositionComparator : Comparator<PromoBannerDto> {

    override fun compare(o1: PromoBannerDto, o2: PromoBannerDto): Int {
        return o1.position.compareTo(o2.position)
    }
}
