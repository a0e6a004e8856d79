package org.nordatra.warnings.parent.api

import org.nordatra.warnings.parent.api.model.WarningType

/** What the map's child card reports about a child's warning: its preview shown, and a click on it. */
interface WarningsAnalytics {

    fun trackWarningPreviewShown(childId: String, warningType: WarningType)

    fun trackWarningClick(source: String)
}
