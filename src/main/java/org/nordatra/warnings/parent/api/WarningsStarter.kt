package org.nordatra.warnings.parent.api

import androidx.fragment.app.FragmentManager
import org.nordatra.warnings.parent.api.model.Warning

interface WarningsStarter {

    /**
     * The warning is passed whole, so the starter gets every field, including screenName and
     * affectedFeatures.
     */
    fun open(childId: String, warning: Warning)

    /**
     * Puts the selected child's warning status card into containerId of fragmentManager, once.
     */
    fun attach(fragmentManager: FragmentManager, containerId: Int)

    // The values (AffectedFeature's signal, geo, statistics) are a guess.
    /** The function whose screen a warning sheet was opened from (one per AffectedFeature). */
    enum class FromFunction {
        SIGNAL,
        GEO,
        STATISTICS
    }

}
