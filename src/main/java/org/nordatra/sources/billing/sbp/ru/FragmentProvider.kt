/*
 * Wraps one Fragment as a function that returns it, here supplying the view-model store owner.
 */
package org.nordatra.sources.billing.sbp.ru

import androidx.fragment.app.Fragment

class FragmentProvider(private val fragment: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment {
        return fragment
    }
}
