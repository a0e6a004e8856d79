package unnamed

import android.os.Handler
import android.os.Looper
import org.nordatra.app.newarch.screen.historyscreen.presenter.uihistorydataupdater.HistoryElement
import org.nordatra.app.newarch.view.userpathhistory.UserPathHistoryView

/** Where the history's playback stands (HistoryPresenter.onStateChanged sets the controls by it). */
sealed class PlaybackState {
    object Idle : PlaybackState()
    object Playing : PlaybackState()
    object Running : PlaybackState()
    object Forward : PlaybackState()
    object Finished : PlaybackState()
    object Ready : PlaybackState()
    object Rewinding : PlaybackState()
    object Starting : PlaybackState()
    object Ending : PlaybackState()
    object Stopped : PlaybackState()
    object Paused : PlaybackState()
    object Countdown : PlaybackState()
    class TickEvent(val time: Long) : PlaybackState()
}

interface PlaybackStateListener {
    fun onStateChanged(state: PlaybackState)
}

/**
 * Plays a day's path along its elements' playback times (HistoryRepository spreads them 3 s per stretch between
 * reference points): the time line view follows the time, and the data listener gets the path up to the element
 * reached. previous and next jump to the reference point before or after the current element.
 */
class PlaybackController {
    private var elements: List<HistoryElement> = emptyList()
    private var index = 0
    private var time = 0L
    private var playing = false
    private var pathView: HistoryTimeListener? = null
    private var stateListener: PlaybackStateListener? = null
    private var dataListener: HistoryDataListener? = null
    private val handler = Handler(Looper.getMainLooper())

    private val tick = object : Runnable {
        override fun run() {
            if (!playing) return
            time += TICK_MS
            while (index < elements.lastIndex && elements[index + 1].timestamp <= time) index++
            publish()
            if (index >= elements.lastIndex) {
                playing = false
                setState(PlaybackState.Finished)
            } else {
                handler.postDelayed(this, TICK_MS)
            }
        }
    }

    fun setElements(elements: List<HistoryElement>) {
        pause()
        this.elements = elements
        index = 0
        time = elements.firstOrNull()?.timestamp ?: 0L
        if (elements.isEmpty()) {
            setState(PlaybackState.Idle)
        } else {
            publish()
            setState(PlaybackState.Ready)
        }
    }

    fun play() {
        if (playing || elements.isEmpty()) return
        // Played to the end: start again from the first element.
        if (index >= elements.lastIndex) {
            index = 0
            time = elements.first().timestamp
        }
        playing = true
        setState(PlaybackState.Running)
        handler.postDelayed(tick, TICK_MS)
    }

    fun pause() {
        handler.removeCallbacks(tick)
        if (!playing) return
        playing = false
        setState(PlaybackState.Ready)
    }

    fun previous() = jump(PlaybackState.Rewinding) {
        (index - 1 downTo 0).firstOrNull { elements[it].isReferencePoint } ?: 0
    }

    fun next() = jump(PlaybackState.Forward) {
        (index + 1..elements.lastIndex).firstOrNull { elements[it].isReferencePoint } ?: elements.lastIndex
    }

    fun setPathView(pathView: UserPathHistoryView?) {
        this.pathView = pathView
    }

    fun setStateListener(listener: PlaybackStateListener) {
        stateListener = listener
    }

    fun setDataListener(listener: HistoryDataListener) {
        dataListener = listener
    }

    private fun jump(state: PlaybackState, target: () -> Int) {
        if (elements.isEmpty()) return
        pause()
        setState(state)
        index = target()
        time = elements[index].timestamp
        publish()
        setState(if (index >= elements.lastIndex) PlaybackState.Finished else PlaybackState.Ready)
    }

    private fun publish() {
        val current = elements[index]
        pathView?.onHistoryElement(time, current)
        dataListener?.onDataReceived(MapHistoryState(current, elements.subList(0, index + 1), elements))
    }

    private fun setState(state: PlaybackState) {
        stateListener?.onStateChanged(state)
    }

    private companion object {
        const val TICK_MS = 40L
    }
}
