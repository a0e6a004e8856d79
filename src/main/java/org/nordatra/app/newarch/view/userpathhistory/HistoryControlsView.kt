package org.nordatra.app.newarch.view.userpathhistory

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import ru.gdemoideti.parent.R
import unnamed.HistoryControlsClickListener
import unnamed.HistoryControlsListener
import unnamed.HistoryPlayListener

class HistoryControlsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Read at click time, so it may be set after inflation; clicks before that are dropped.
     */
    private var listener: HistoryControlsListener? = null
    private lateinit var playButton: HistoryPlayButton
    private lateinit var nextButton: View
    private lateinit var prevButton: View

    /**
     * These setters use fields assigned in onFinishInflate; calling them earlier throws
     * UninitializedPropertyAccessException.
     */
    fun setNextEnabled(enabled: Boolean) {
        // Writes only when the state actually changes.
        if (nextButton.isEnabled != enabled) {
            nextButton.isEnabled = enabled
        }
    }

    fun setPrevEnabled(enabled: Boolean) {
        if (prevButton.isEnabled != enabled) {
            prevButton.isEnabled = enabled
        }
    }

    fun setPlaying(playing: Boolean) {
        playButton.setPlaying(playing)
    }

    fun setPaused(paused: Boolean) {
        playButton.setPaused(paused)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        val controlsClickListener = object : HistoryControlsClickListener {
            override fun onPrevClick() {
                listener?.onPrevClick()
            }

            override fun onNextClick() {
                listener?.onNextClick()
            }
        }
        // The combined forward/backward control may be absent. The next and previous buttons
        // looked up below are required, and a missing one throws.
        val forwardBackward = findViewById<HistoryBackwardForwardButtons>(R.id.history_forward_backward)
        forwardBackward?.setOnClickControlsListener(controlsClickListener)

        playButton = findViewById(R.id.history_play_button)
        playButton.setPlayListener(object : HistoryPlayListener {
            override fun onPlayToggled(playing: Boolean) {
                listener?.onPlayToggled(playing)
            }
        })

        nextButton = findViewById(R.id.history_forward)!!
        prevButton = findViewById(R.id.history_backward)!!
    }

    fun setHistoryControlsListener(listener: HistoryControlsListener) {
        this.listener = listener
    }
}
