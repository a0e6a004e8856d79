package org.nordatra.app.activityes.correct_location

import unnamed.TrackingSection

/** What a location rating is about (the child's location or its history): the same constants as [TrackingSection]. */
typealias GeoQualityRateReason = TrackingSection
