package org.nordatra.sound_around.parent.presentation.root.wave

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.airbnb.lottie.LottieAnimationView
import org.nordatra.base.mvp.BaseMvpFragment
import org.nordatra.sound_around.parent.R
import org.nordatra.tenetds.R as TenetdsR
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.ColorResolver
import org.nordatra.soundaround.parent.presentation.root.wave.WaveFormView

/**
 * The wave of the sound screen: while the child's sound plays, the wave follows its loudness in the
 * primary colour; otherwise the silence animation shows and the wave fades to grey.
 */
class WaveFragment : BaseMvpFragment<WaveContract.View, WaveContract.Presenter>(), WaveContract.View {

    override val presenter: WavePresenter by viewModel()

    /** requireView throws before onCreateView. After the first access the found view is cached. */
    private val waveFormView: WaveFormView by lazy { requireView().findViewById(R.id.waveForm) }

    private val lottieView: LottieAnimationView by lazy { requireView().findViewById(R.id.no_sound_wave_lottie_view) }

    private var colorAnimator: ValueAnimator? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_wave, container, false)

    override fun initWaveView(numberOfPeaks: Int) {
        waveFormView.initPeaks(numberOfPeaks)
    }

    override fun showActive() {
        waveFormView.show()
        lottieView.visibility = View.INVISIBLE
        // Starting from the current alpha avoids a jump if a fade-in is still running.
        ObjectAnimator.ofFloat(lottieView, View.ALPHA, lottieView.alpha, 0f).start()
        animateColor(ColorResolver.resolve(requireContext(), TenetdsR.color.primary_500))
    }

    override fun showInactive() {
        waveFormView.hide()
        lottieView.visibility = View.VISIBLE
        ObjectAnimator.ofFloat(lottieView, View.ALPHA, 0f, 1f).start()
        animateColor(ColorResolver.resolve(requireContext(), TenetdsR.color.deep_300))
    }

    override fun updateVolumes(volumes: List<Int>) {
        waveFormView.setVolumes(ArrayList(volumes))
    }

    private fun animateColor(color: Int) {
        // Cancelling first keeps two animators from writing the colour on alternate frames; starting
        // from the current colour lets an interrupted transition continue from its midpoint.
        colorAnimator?.cancel()
        colorAnimator = ValueAnimator.ofObject(ArgbEvaluator(), waveFormView.color, color).apply {
            duration = 1000
            addUpdateListener { waveFormView.color = it.animatedValue as Int }
            start()
        }
    }
}
