/*
 * Returns the wrapped fragment on each call, used as view-model store owner.
 */
package org.nordatra.support.operators.megafon.presentation.check.view

import androidx.fragment.app.Fragment

class FragmentProvider(private val fragment: Fragment) : Function0<Fragment> {

    override fun invoke(): Fragment = fragment

}
