package org.nordatra.appusage.parent.presentation.manageblocking

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.util.Date
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.nordatra.appusage.parent.impl.R
import unnamed.AppUsageTracker
import unnamed.AppsUsagesRouter
import unnamed.ChildTimelineSource

/**
 * The statistics' "block the phone" sheet (AppsUsagesRouter.openManageBlocking): the child's whole phone is blocked
 * for the chosen time (the phone block's `deleteUntil`), without the list of apps left out of the block. Once blocked,
 * the router reloads the statistics and closes the sheet; a block the backend refuses leaves the sheet open.
 */
class ManageBlockingWithoutExcludesFragment : BottomSheetDialogFragment() {

    private val phoneBlock: ChildTimelineSource by inject()
    private val router: AppsUsagesRouter by inject()
    private val analytics: AppUsageTracker by inject()
    private var isBlocked = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        analytics.trackLock()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.manage_blocking_sheet, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val periods = view.findViewById<RadioGroup>(R.id.blockingPeriods)
        PERIODS_MINUTES.forEachIndexed { index, minutes ->
            periods.addView(RadioButton(requireContext()).apply {
                id = View.generateViewId()
                text = if (minutes < 60) "$minutes ${getString(R.string.statistics_aggregator_minutes)}"
                else "${minutes / 60} ${getString(R.string.statistics_aggregator_hours)}"
                isChecked = index == 0
            })
        }
        val button = view.findViewById<Button>(R.id.blockingButton)
        button.setOnClickListener {
            val minutes = PERIODS_MINUTES[periods.indexOfChild(periods.findViewById(periods.checkedRadioButtonId))]
            val ms = minutes * 60_000L
            analytics.trackLockButtonClick(ms)
            button.isEnabled = false
            lifecycleScope.launch {
                isBlocked = phoneBlock.deleteUntil(requireArguments().getString(ARG_CHILD_ID).orEmpty(), Date(System.currentTimeMillis() + ms))
                if (isBlocked) {
                    router.dismissAllPopups()
                } else {
                    button.isEnabled = true
                    Toast.makeText(requireContext(), R.string.statistics_card_unable_to_block, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (!isBlocked) analytics.trackLockClose()
    }

    companion object {
        private const val ARG_CHILD_ID = "childId"
        // The choices are a guess.
        private val PERIODS_MINUTES = listOf(30, 60, 120)

        fun newInstance(childId: String) = ManageBlockingWithoutExcludesFragment().apply {
            arguments = bundleOf(ARG_CHILD_ID to childId)
        }
    }
}
