/*
 * Runs the sample MVI screen: button clicks go to SampleMviViewModel as OnButtonClicked events,
 * effect batches become toasts, and state updates swap the loader against the title and button.
 * Rendering goes through a list of watchers, each pairing a selector over SampleMviState with a
 * comparator and a callback, checked against the previously seen state. The binding is kept in a
 * field so watcher callbacks can reach it, and it is cleared in onDestroy, after which those
 * callbacks find null and skip.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package org.nordatra.app.newarch.screen.debug.mvisample

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import unnamed.ActivitySampleMviBinding
import unnamed.Outcome
import unnamed.WatcherList
import unnamed.observe

class SampleMviActivity : AppCompatActivity() {

    private val viewModel: SampleMviViewModel by lazy(LazyThreadSafetyMode.NONE) {
        resolveViewModel(
            SampleMviViewModel::class,
            viewModelStore,
            extras = defaultViewModelCreationExtras,
            qualifier = null,
            scope = getKoinScope(),
            parameters = null
        )
    }
    private var binding: ActivitySampleMviBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = ActivitySampleMviBinding.inflate(layoutInflater).apply {
            setContentView(root)

            loadingButton.setOnClickListener { viewModel.onUiEvent(SampleMviUiEvent.OnButtonClicked) }
        }
        this.binding = binding

        // Effects arrive as a list per emission; Outcome.Success is matched and does nothing,
        // while each ShowToastEffect shows a short toast with its text.
        viewModel.effects.observe(this) { actions ->
            actions.forEach {
                when (it) {
                    Outcome.Success -> {}
                    is SampleMviEffect.ShowToastEffect -> Toast.makeText(
                        this, it.text, Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }

        val states = viewModel.state
        val watchers = WatcherList.build { watcher ->
            watcher.watch(SampleMviState::isLoading) { isLoading ->
                this.binding?.apply {
                    // isLoading true shows only the loader; false hides the loader and shows the
                    // title and the button.
                    loader.visibility = if (isLoading) View.VISIBLE else View.GONE
                    title.visibility = if (isLoading) View.GONE else View.VISIBLE
                    loadingButton.visibility = if (isLoading) View.GONE else View.VISIBLE
                }
            }
        }
        // Each watcher fires for the first state and afterwards only when its watched value changed
        var previousState: SampleMviState? = null
        states.observe(this) { state ->
            val previous = previousState
            for (entry in watchers) {
                val selector = entry.selector
                val value = selector(state)
                // After the first state, an entry runs only when its comparator, given the old and
                // new selected values, returns true; otherwise continue skips it.
                if (previous != null && !entry.comparator(selector(previous), value)) {
                    continue
                }
                entry.onChange(value)
            }
            previousState = state
        }
    }

    override fun onDestroy() {
        binding = null
        super.onDestroy()
    }

    companion object Launcher {

        fun createIntent(context: Context): Intent {
            return Intent(context, SampleMviActivity::class.java)
        }
    }
}
