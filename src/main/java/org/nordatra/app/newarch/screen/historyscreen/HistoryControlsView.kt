/*
 * Composite history playback bar that relays clicks from its backward/forward buttons and play
 * button to a single HistoryControlsListener. onFinishInflate looks up these child views and
 * installs relay listeners. The HistoryControlsListener may be registered at any time, because
 * each relay reads the field only when the event fires. The enable setters and play/pause act
 * directly on the child views, so they must not be called before inflation finishes.
 */
package org.nordatra.app.newarch.screen.historyscreen

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import org.nordatra.app.R
import org.nordatra.app.newarch.view.userpathhistory.HistoryBackwardForwardButtons
import org.nordatra.app.newarch.view.userpathhistory.HistoryPlayButton
import unnamed.HistoryControlsListener
import unnamed.HistoryNavigationListener
import unnamed.HistoryPlayListener

class HistoryControlsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Assigned in onFinishInflate, so touching it earlier throws
     * UninitializedPropertyAccessException, and the layout must contain the matching id.
     */
    private lateinit var nextButton: View
    private lateinit var prevButton: View
    private lateinit var playButton: HistoryPlayButton

    private var historyControlsListener: HistoryControlsListener? = null
    /**
     * Writes isEnabled only when it differs, so repeated calls with the same value leave the view
     * untouched.
     */
    fun setNextEnabled(enable: Boolean) {
        if (nextButton.isEnabled != enable)
            nextButton.isEnabled = enable
    }

    fun setPrevEnabled(enable: Boolean) {
        if (prevButton.isEnabled != enable)
            prevButton.isEnabled = enable
    }

    fun play(shouldInvokeListener: Boolean) = playButton.play(shouldInvokeListener)

    fun pause(shouldInvokeListener: Boolean) = playButton.pause(shouldInvokeListener)

    override fun onFinishInflate() {
        super.onFinishInflate()
        findViewById<HistoryBackwardForwardButtons>(R.id.history_forward_backward)?.let {
            it.setOnClickControlsListener(object : HistoryNavigationListener {
                override fun onBackwardClick() {
                    historyControlsListener?.onBackwardClick()
                }

                override fun onForwardClick() {
                    historyControlsListener?.onForwardClick()
                }
            })
        }

        playButton = findViewById(R.id.history_play_button)
        playButton.setPlayListener(object : HistoryPlayListener {

            override fun onPlayStateChanged(play: Boolean) {
                historyControlsListener?.onPlayStateChanged(play)
            }
        })

        nextButton = findViewById(R.id.history_forward)
        prevButton = findViewById(R.id.history_backward)
    }

    fun setHistoryControlsListener(listener: HistoryControlsListener) {
        this.historyControlsListener = listener
    }
}
