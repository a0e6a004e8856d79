/*
 * Drives an animated volume wave from the live state reported by LiveInteractor. While playing,
 * volume samples go into lastValue and a 5 ms ticker steps currentVolumePeaks toward random
 * targetVolumePeaks that are scaled by that volume, pushing each frame to the view. When the peaks
 * reach their targets, new targets are drawn and the ticker restarts. On Stopped, a second ticker
 * lowers every peak by one pixel per tick until all are zero, then shows the inactive view. All
 * subscriptions are disposed on stop.
 */
package org.nordatra.sound_around.parent.presentation.root.wave

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit.MILLISECONDS
import kotlin.random.Random
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.sound_around.parent.api.LiveInteractor
import org.nordatra.sound_around.parent.api.LiveState

class WavePresenter(
    dependency: BasePresenterDependency,
    private val liveInteractor: LiveInteractor
) : BasePresenter<WaveContract.View>(dependency), WaveContract.Presenter {

    companion object {
        /**
         * Pixels moved per 5 ms tick toward a target: going from 0 to 30 takes five ticks (7, 14,
         * 21, 28, 30).
         */
        private const val UPDATE_ANIMATION_STEP_PX: Int = 7
        /**
         * Fade speed on stop, so a peak of 100 needs 100 ticks, about half a second.
         */
        private const val STOP_ANIMATION_STEP_PX = 1
        private const val NUMBER_OF_PEAKS = 12
        private const val WAVE_UPDATE_INTERVAL_MS = 5L
    }

    /**
     * Heights the view draws. The size must match NUMBER_OF_PEAKS, because the loops index 0 until
     * that count.
     */
    private var currentVolumePeaks = mutableListOf<Int>().apply {
        repeat(12) { this.add(0) }
    }
    /**
     * Starts equal to the current heights, so the first wave cycle completes on its first tick and
     * draws real targets right away.
     */
    private var targetVolumePeaks = mutableListOf<Int>().apply {
        repeat(12) { this.add(0) }
    }
    private var waveDisposable: Disposable? = null
    private var volumeDisposable: Disposable? = null
    private var stopDisposable: Disposable? = null
    /**
     * Latest throttled volume, read only when new targets are generated.
     */
    private var lastValue: Int = 0

    override fun attach(view: WaveContract.View) {
        view.initWaveView(NUMBER_OF_PEAKS)
        super.attach(view)
    }

    override fun onStart() {
        super.onStart()

        liveInteractor
            .observeState()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onState)
            .disposeOnStop()
    }

    private fun onState(state: LiveState) {
        when(state) {
            // Cancels a running fade first, so two tickers never write currentVolumePeaks at once.
            // doOnSubscribe then starts the wave ticker when this volume stream is subscribed.
            LiveState.Playing -> {
                stopDisposable?.dispose()
                view?.showActive()
                // throttleFirst keeps the first sample in each 300 ms window. The empty error
                // handler drops stream errors.
                volumeDisposable = liveInteractor
                    .observeVolume()
                    .subscribeOn(Schedulers.computation())
                    .throttleFirst(300L, MILLISECONDS)
                    .doOnSubscribe { startUpdateWave() }
                    .subscribe({ lastValue = it }, {})
                    .disposeOnStop()
            }
            // Stopping both streams freezes the peaks at their current heights, and stopWave then
            // fades them from there.
            LiveState.Stopped -> {
                volumeDisposable?.dispose()
                waveDisposable?.dispose()
                stopWave()
            }
            else -> {
                view?.showInactive()
            }
        }
    }

    private fun startUpdateWave() {
        // Prevents a second Playing state from running two tickers in parallel.
        waveDisposable?.dispose()
        // takeUntil lets through the tick on which the lists become equal element by element, then
        // completes. doOnComplete draws new targets from lastValue, and repeat resubscribes, so
        // the cycle never ends on its own.
        waveDisposable = Observable.interval(WAVE_UPDATE_INTERVAL_MS, MILLISECONDS)
                .takeUntil { currentVolumePeaks == targetVolumePeaks }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    movePeaksToTarget()
                    view?.updateVolumes(currentVolumePeaks)
                }
                .doOnComplete { generateVolumes(lastValue) }
                .repeat()
                .subscribe()
                .disposeOnStop()
    }

    /**
     * Each peak moves at most one step and is clamped at its target. With current 10 and target 5,
     * the peak lands on 5 rather than 3.
     */
    private fun movePeaksToTarget() {
        for (i in 0 until NUMBER_OF_PEAKS) {
            when {
                currentVolumePeaks[i] > targetVolumePeaks[i] -> {
                    currentVolumePeaks[i] = max(
                        currentVolumePeaks[i] - UPDATE_ANIMATION_STEP_PX,
                        targetVolumePeaks[i]
                    )
                }
                currentVolumePeaks[i] < targetVolumePeaks[i] -> {
                    currentVolumePeaks[i] = min(
                        currentVolumePeaks[i] + UPDATE_ANIMATION_STEP_PX,
                        targetVolumePeaks[i]
                    )
                }
            }
        }
    }

    private fun stopWave() {
        stopDisposable = Observable.interval(WAVE_UPDATE_INTERVAL_MS, MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .takeUntil {
                // If the peaks are already all zero, one tick still passes before completion, and
                // the view then goes inactive.
                currentVolumePeaks.all { it == 0 }
            }
            .doOnNext {
                for (i in 0 until NUMBER_OF_PEAKS) {
                    if (currentVolumePeaks[i] > 0) {
                        currentVolumePeaks[i] = max(
                            0,
                            currentVolumePeaks[i] - STOP_ANIMATION_STEP_PX
                        )
                    }
                }
                view?.updateVolumes(currentVolumePeaks)
            }
            .doOnComplete {
                view?.showInactive()
            }
            .subscribe()
            .disposeOnStop()
    }

    private fun generateVolumes(currentVolume: Int) {
        for (i in 0 until NUMBER_OF_PEAKS) {
            // Uniform value in [0, currentVolume), rounded. For volume 50 and a draw of 0.37, 18.5
            // rounds to 19.
            val newValue = (0 + Random.nextDouble(0.0, 1.0) * (currentVolume)).roundToInt()
            // Caps every target at 100, whatever the volume.
            targetVolumePeaks[i] = min(newValue, 100)
        }
    }
}
