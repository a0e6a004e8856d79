/*
 * Returns the wrapped fragment as the ViewModel store owner supplier.
 */
package org.nordatra.app.activityes.parent.newui.map

import androidx.fragment.app.Fragment

internal class FragmentProvider(private val fragment: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment = fragment
}
