/*
 * Shows a full-screen splash dialog configured by the arguments that newInstance stores. onCreate
 * applies the no-title full-screen style before the dialog exists. onViewCreated then lets the
 * window draw under the system bars and lifts the rating image above the navigation bar through an
 * insets listener. It also optionally plays the animation after a delay, sends back presses to
 * ActivityCloser and picks the rating drawable from RatingConfig.
 */
package org.nordatra.app.activityes.launcher.splash

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentDialog
import androidx.activity.addCallback
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.nordatra.app.R
import org.nordatra.app.databinding.SplashLayoutBinding
import org.nordatra.styles.parent.R as ParentR
import unnamed.ActivityCloser
import unnamed.RatingConfig
import unnamed.applyInsetsListener
import unnamed.dp
import unnamed.viewBinding

class SplashFragment : DialogFragment(R.layout.splash_layout) {

    private val viewBinding: SplashLayoutBinding? by viewBinding<SplashLayoutBinding>(SplashBindingFactory)
    /**
     * Defaults to false when the fragment was created without newInstance arguments.
     */
    private val isAnimated by BooleanArgumentDelegate(KEY_SPLASH_IS_ANIMATED, false)

    private val ratingConfig: RatingConfig by lazy(LazyThreadSafetyMode.SYNCHRONIZED, RatingConfigLoader(this, null, null))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect before the dialog is created, which is why it runs here and
        // not in onViewCreated.
        setStyle(STYLE_NO_TITLE, ParentR.style.FullScreenSplash)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With decor fitting turned off, content extends under the system bars, so the listener
        // below must offset the rating image itself.
        dialog?.window?.let { WindowCompat.setDecorFitsSystemWindows(it, false) }
        viewBinding?.root?.applyInsetsListener { insets ->
            val padding = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom

            viewBinding?.ratingImage?.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                // For example, a 48 px navigation bar inset gives a margin of 48 px plus 24.dp,
                // while gesture or no-bar layouts reporting 0 get a fixed 40.dp.
                bottomMargin = if (padding == 0) 40.dp else padding + 24.dp
            }

            insets
        }
        if (isAnimated) {
            // Runs in the fragment's lifecycle scope, so the 2.5 s wait is cancelled if the
            // fragment is destroyed. The safe call skips playback if the binding is null by then.
            lifecycle.coroutineScope.launch {
                delay(2500)
                viewBinding?.animation?.playAnimation()
            }
        }

        (dialog as ComponentDialog).onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            onBackPressed = {
                ActivityCloser.close(requireActivity())
            }
        )

        // The first access here resolves ratingConfig from Koin.
        viewBinding?.ratingImage?.setImageResource(
            if (ratingConfig.isRussian()) {
                R.drawable.ic_rating_ru
            } else {
                R.drawable.ic_rating_global
            }
        )
    }

    companion object {
        private const val KEY_SPLASH_IS_COLD = "SPLASH_IS_COLD_KEY"
        private const val KEY_SPLASH_TITLE = "SPLASH_TITLE_KEY"
        private const val KEY_SPLASH_IS_ANIMATED = "SPLASH_IS_ANIMATED_KEY"

        /**
         * Storing the options in arguments lets a recreated fragment read them back.
         */
        fun newInstance(
            coldStart: Boolean,
            title: String,
            isAnimated: Boolean,
        ) = SplashFragment().apply {
            arguments = Bundle().apply {
                putBoolean(KEY_SPLASH_IS_COLD, coldStart)
                putString(KEY_SPLASH_TITLE, title)
                putBoolean(KEY_SPLASH_IS_ANIMATED, isAnimated)
            }
        }
    }
}
