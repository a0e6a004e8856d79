/*
 * Binds an already inflated view to SplashLayoutBinding, serving as the binder that SplashFragment
 * gives to viewBinding.
 */
package org.nordatra.app.activityes.launcher.splash

import android.view.View
import org.nordatra.app.databinding.SplashLayoutBinding

internal object SplashBindingFactory : (View) -> SplashLayoutBinding {
    override fun invoke(view: View) = SplashLayoutBinding.bind(view)
}
