/*
 * Drives a 12-bar level display on ActivityView from the state and timer values of a
 * RecordingController. createStopScope subscribes to stateFlow, and handleState picks the next
 * step. A Connected state stores each timer value in baseValue and starts startTimerFlow, which
 * pulls currentValues toward targets built by fillTargets. An ActiveState stops both subscriptions
 * and hands the bars to startDecay. Every path writes to the same currentValues list.
 */
package unnamed

import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.math.min

internal class ActivityPresenter(
    dependency: Dependency,
    private val liveInteractor: RecordingController
) : BasePresenter<ActivityView>(dependency) {

    companion object {
        private const val MIN_VALUE = 0
        /**
         * This is the largest change per bar in one stepValues call: going from 3 toward 20 gives
         * 10, then 17, then 20.
         */
        private const val STEP_VALUE = 7
    }

    private var updateSubscription: j43? = null
    private var decaySubscription: j43? = null
    private var timerSubscription: j43? = null
    /**
     * Holds the latest value from timerFlow, which fillTargets scales into new targets.
     */
    private var baseValue = 0

    /**
     * Both lists have 12 entries and are compared element by element by stepValues and the
     * equality check in startTimerFlow.
     */
    private val currentValues = ArrayList(List(12) { MIN_VALUE })
    private val targetValues = ArrayList(List(12) { MIN_VALUE })

    // Moves the bars toward their targets; once they are reached, new targets are drawn and the run repeats.
    private fun startTimerFlow() {
        timerSubscription = ed8.h0(5, TimeUnit.MILLISECONDS)
            .S0 { currentValues == targetValues }
            .o0(Schedulers2.main())
            .G {
                stepValues()
                view?.updateValues(currentValues)
            }
            .A { fillTargets(baseValue) }
            .t0()
            .F0()
            .addStopDisposable()
    }

    // Lowers every bar by one until all are zero, then hides the progress.
    private fun startDecay() {
        decaySubscription = ed8.h0(5, TimeUnit.MILLISECONDS)
            .o0(Schedulers2.main())
            .S0 { currentValues.all { it == 0 } }
            .G {
                currentValues.indices.forEach {
                    if (currentValues[it] > 0) {
                        // Bars at zero are skipped, and max keeps every bar from going below zero.
                        currentValues[it] = max(0, currentValues[it] - 1)
                    }
                }
                view?.updateValues(currentValues)
            }
            .A { view?.hideProgress() }
            .F0()
            .addStopDisposable()
    }

    private fun fillTargets(initialValue: Int) {
        currentValues.indices.forEach {
            // Each target is initialValue times the result of f3a.a_6.e(0.0, 1.0), turned into an
            // Int and capped at 100: 250 times 0.5 gives 125, which becomes 100.
            targetValues[it] = min(MathUtils.toIntFromDouble(initialValue * f3a.a_6.e(0.0, 1.0)), 100)
        }
    }

    private fun stepValues() {
        currentValues.indices.forEach {
            // A bar never passes its target: current 50 and target 45 gives 45, not 43.
            if (currentValues[it] > targetValues[it]) {
                currentValues[it] = max(currentValues[it] - STEP_VALUE, targetValues[it])
            } else if (currentValues[it] < targetValues[it]) {
                currentValues[it] = min(currentValues[it] + STEP_VALUE, targetValues[it])
            }
        }
    }

    private fun handleState(state: MinutesState) {
        if (state is MinutesState.Connected) {
            // A decay that is still running would otherwise lower the bars while new targets raise
            // them.
            decaySubscription?.dispose()
            view?.showProgress()
            updateSubscription = liveInteractor.timerFlow
                .L0(pya.a())
                .T0(300, TimeUnit.MILLISECONDS)
                .H { startTimerFlow() }
                .H0({ baseValue = it }, ErrorSink::ignoreError)
                .addStopDisposable()
        } else if (state is MinutesState.ActiveState) {
            // After these are stopped, the decay is the only code that changes currentValues.
            updateSubscription?.dispose()
            timerSubscription?.dispose()
            startDecay()
        } else {
            // Other states only hide the progress and leave any running subscription in place.
            view?.hideProgress()
        }
    }

    override fun createStopScope() {
        // The parent setup runs before this subscription is registered with addStopDisposable.
        super.createStopScope()
        liveInteractor.stateFlow
            .o0(Schedulers2.main())
            .G0 { handleState(it) }
            .addStopDisposable()
    }

    override fun attachView(view: ActivityView) {
        // This is the same 12 as the size of currentValues and targetValues.
        view.setMaxValue(12)
        super.attachView(view)
    }

}
