package org.nordatra.app.activityes.parent

import android.app.Activity
import org.nordatra.informer.InformerModel

/** What a click on the informer does (the map screen and the children list share it). */
interface InformerActionDelegate {
    fun onInformerClicked(model: InformerModel, activity: Activity)
}
