package org.nordatra.warnings.parent.api

import org.nordatra.warnings.parent.api.model.Warning

interface WarningsStarter {

    /**
     * The warning is passed whole, so the starter gets every field, including screenName and
     * affectedFeatures.
     */
    fun open(childId: String, warning: Warning)

}
