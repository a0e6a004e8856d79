/*
 * A menu row that loads child-control state on the main dispatcher and shows a pin and a time
 * label to match it. Loading starts in init and is cancelled when the view leaves the window. On
 * reattach it restarts only if that job was cancelled. The store comes from Koin through a
 * companion shared by all instances.
 */
package org.nordatra.statistics.parent.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import org.nordatra.statistics.parent.R
import org.nordatra.statistics.parent.databinding.StatisticMenuItemBinding
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import unnamed.ChildControls

internal class StatisticMenuItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * cancelChildren on detach stops running jobs but leaves this scope usable, so the view can
     * relaunch later.
     */
    private val scope = CoroutineScope(Dispatchers.Main)
    private val binding: StatisticMenuItemBinding
    private var loadJob: Job? = null

    init {
        binding = StatisticMenuItemBinding.inflate(LayoutInflater.from(context), this, true)
        loadJob = scope.launch { loadLabels() }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A job that had already finished is not marked cancelled by cancelChildren, so
        // reattaching after a completed load does not reload.
        if (loadJob?.isCancelled == true) {
            loadJob = scope.launch { loadLabels() }
        }
    }

    override fun onDetachedFromWindow() {
        scope.coroutineContext.cancelChildren()
        super.onDetachedFromWindow()
    }

    private suspend fun loadLabels() {
        run {
            val childCrossed: Boolean = statisticStore.isInitialized()
            binding.statisticParentMenuPin.visibility =
                if (childCrossed) View.VISIBLE else View.GONE

            // When loadChildren returns null, the time label keeps its layout-defined visibility;
            // this method never hides it.
            val time = statisticStore.loadChildren()?.toString()
            if (time != null) {
                binding.statisticParentMenuTime.visibility = View.VISIBLE
                binding.statisticParentMenuTime.text = resources.getString(
                    R.string.statistic_parent_menu_time,
                    time
                )
            }
        }
    }

    private companion object StatisticStoreHolder : KoinComponent {
        val statisticStore: ChildControls by inject()
    }
}
