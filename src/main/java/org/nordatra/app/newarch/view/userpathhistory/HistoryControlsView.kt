/*
 * Gathers play/pause and previous/next child controls behind one HistoryControlsListener.
 * onFinishInflate looks up the children and bridges their callbacks to that listener. The
 * callbacks read the listener field when they fire, so the listener can be set before or after
 * inflation. The enable setters and play/pause touch lateinit fields, so they must only be called
 * after onFinishInflate has run.
 */
package org.nordatra.app.newarch.view.userpathhistory

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import ru.gdemoideti.parent.R
import unnamed.HistoryControlsListener
import unnamed.HistoryNavigationListener
import unnamed.HistoryPlayListener

class HistoryControlsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private var listener: HistoryControlsListener? = null
    private lateinit var playButton: HistoryPlayButton
    private lateinit var nextButton: View
    private lateinit var prevButton: View

    fun setNextEnabled(enabled: Boolean) {
        // Writes the property only when the state actually differs.
        if (nextButton.isEnabled != enabled) {
            nextButton.isEnabled = enabled
        }
    }

    fun setPrevEnabled(enabled: Boolean) {
        if (prevButton.isEnabled != enabled) {
            prevButton.isEnabled = enabled
        }
    }

    /**
     * The flag is handed straight to the play button, which decides whether its play listener
     * fires.
     */
    fun play(shouldInvokeListener: Boolean) = playButton.play(shouldInvokeListener)

    fun pause(shouldInvokeListener: Boolean) = playButton.pause(shouldInvokeListener)

    override fun onFinishInflate() {
        super.onFinishInflate()
        val controlsClickListener = object : HistoryNavigationListener {
            override fun onBackward() {
                listener?.onPrevious()
            }

            override fun onForward() {
                listener?.onNext()
            }
        }
        val forwardBackward = findViewById<HistoryBackwardForwardButtons>(R.id.history_forward_backward)
        // Safe call: if the forward/backward group is absent, previous/next clicks never reach the
        // listener.
        forwardBackward?.setOnClickControlsListener(controlsClickListener)

        playButton = findViewById(R.id.history_play_button)
        playButton.setPlayListener(object : HistoryPlayListener {
            override fun onPlayStateChanged(play: Boolean) {
                listener?.onPlayPause(play)
            }
        })

        // The non-null assertion throws during inflation if the layout lacks either button id.
        nextButton = findViewById(R.id.history_forward)!!
        prevButton = findViewById(R.id.history_backward)!!
    }

    fun setHistoryControlsListener(listener: HistoryControlsListener) {
        this.listener = listener
    }
}
