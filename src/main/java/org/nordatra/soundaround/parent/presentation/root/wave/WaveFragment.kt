/*
 * Shows either the waveform or a Lottie animation, depending on whether the presenter calls
 * showActive or showInactive, and forwards peak setup and volume updates to the waveform. The
 * presenter is resolved through Koin as a ViewModel held in this fragment's viewModelStore.
 * Switching state cross-fades the two views and animates the wave colour between primary_500 and
 * deep_300. Views are looked up on each access, so these callbacks need a created view.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package org.nordatra.soundaround.parent.presentation.root.wave

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.airbnb.lottie.LottieAnimationView
import org.nordatra.base.mvp.BaseMvpFragment
import org.nordatra.soundaround.parent.R
import org.nordatra.tenetds.R as TenetdsR
import unnamed.ColorResolver
import org.nordatra.sound_around.parent.presentation.root.wave.WaveContract
import org.nordatra.sound_around.parent.presentation.root.wave.WavePresenter
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel

class WaveFragment : BaseMvpFragment<WaveContract.View, WaveContract.Presenter>(), WaveContract.View {

    /**
     * Resolved on first access without locking, so the first access must happen on a single
     * thread.
     */
    private val viewModel: WavePresenter by lazy(LazyThreadSafetyMode.NONE) {
        resolveViewModel(
            WavePresenter::class,
            viewModelStore,
            extras = defaultViewModelCreationExtras,
            qualifier = null,
            scope = getKoinScope(),
            parameters = null,
        )
    }

    /**
     * requireView throws before onCreateView. Each access looks the view up in the current view.
     */
    private val waveFormView: WaveFormView
        get() = requireView().findViewById(R.id.waveForm)

    private val lottieView: LottieAnimationView
        get() = requireView().findViewById(R.id.no_sound_wave_lottie_view)

    /**
     * Kept so that a new colour change, or onDestroyView, can cancel the one in progress.
     */
    private var colorAnimator: ValueAnimator? = null

    private fun animateColor(color: Int) {
        colorAnimator?.cancel()
        // Starts from the view's current colour, so an interrupted transition continues from its
        // intermediate shade instead of jumping.
        colorAnimator = ValueAnimator.ofObject(
            ArgbEvaluator(),
            waveFormView.color,
            color,
        ).apply {
            duration = 1000
            addUpdateListener(this@WaveFragment::onColorUpdate)
            start()
        }
    }

    private fun onColorUpdate(animation: ValueAnimator) {
        // ArgbEvaluator yields packed ARGB Ints, and the color setter redraws the wave on each
        // frame.
        waveFormView.color = animation.animatedValue as Int
    }

    override fun showActive() {
        waveFormView.show()
        lottieView.visibility = View.INVISIBLE
        // Fades from the current alpha, so a half-finished fade-in continues instead of restarting
        // at 1.
        val lottieAnimator = ObjectAnimator.ofFloat(
            lottieView,
            View.ALPHA,
            lottieView.alpha,
            0f,
        )
        lottieAnimator.start()
        animateColor(ColorResolver.resolve(requireContext(), TenetdsR.color.primary_500))
    }

    /**
     * This mirrors showActive: the wave fades out, the Lottie view fades in, and the colour moves to
     * deep_300.
     */
    override fun showInactive() {
        waveFormView.hide()
        lottieView.visibility = View.VISIBLE
        val lottieAnimator = ObjectAnimator.ofFloat(
            lottieView,
            View.ALPHA,
            0f,
            1f,
        )
        lottieAnimator.start()
        animateColor(ColorResolver.resolve(requireContext(), TenetdsR.color.deep_300))
    }

    override fun initWaveView(numberOfPeaks: Int) {
        waveFormView.initPeaks(numberOfPeaks)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_wave, container, false)
    }

    override fun onDestroyView() {
        // Cancelled before the view is released, because a later update would call requireView
        // through waveFormView and throw.
        colorAnimator?.cancel()
        colorAnimator = null
        super.onDestroyView()
    }

    override fun updateVolumes(volumes: List<Int>) {
        // Copies the list because setVolumes keeps the reference it receives, so later changes by
        // the caller do not reach the drawn wave.
        waveFormView.setVolumes(ArrayList(volumes))
    }

    override val presenter: WavePresenter get() = viewModel
}
