/*
 * Callbacks for a short tap and a long press on a view.
 */
package org.nordatra.app.features.pingoOnboarding

import android.view.View

interface TapListener {

    fun onTap(view: View)
    fun onLong(view: View)

}
