/*
 * Supplies one fixed fragment as a no-argument function, returning that same instance on each
 * call.
 */
package org.nordatra.app.newarch.screen.firstsession

import androidx.fragment.app.Fragment

class FragmentProvider(private val fragment: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment {
        return fragment
    }
}
