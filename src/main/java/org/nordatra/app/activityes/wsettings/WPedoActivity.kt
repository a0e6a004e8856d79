/*
 * Settings screen that combines a pedometer on/off switch with a list of time intervals, built on
 * WIntervalActivity's item list and adapter. initData fills items with marker strings and
 * WInterval entries. PedoAdapter turns the "PEDO" marker into a switch bound to pedoEnabled.
 * onSave sends the switch state and then the intervals in two requests in turn. When both result
 * codes are accepted, savePedoSettings stores the values in UserSettings and finishes with
 * RESULT_OK, carrying a code chosen from the two results.
 */
package org.nordatra.app.activityes.wsettings

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.nordatra.family.parent.Child
import org.nordatra.strings.R
import org.koin.java.KoinJavaComponent.inject
import android.app.ProgressDialog
import org.nordatra.app.activityes.wsettings.holders.SwitcherHolder
import org.nordatra.family.parent.ChildrenInteractor
import unnamed.PedoRequest
import org.nordatra.app.classes.WInterval
import unnamed.WalkingRequest
import org.nordatra.app.classes.UserSettings
import unnamed.showErrorToast

class WPedoActivity : WIntervalActivity() {

    private val pedoService by inject<ChildrenInteractor>(ChildrenInteractor::class.java)
    /**
     * Changed only through the switch callback; nothing reaches the server or UserSettings until
     * onSave.
     */
    private var pedoEnabled: Boolean = false

    companion object Launcher {
        @JvmStatic
        fun createIntent(context: Context, child: Child): Intent {
            val intent = Intent(context, WPedoActivity::class.java)
            intent.putExtra("EXTRA_CHILD", child)
            return intent
        }
    }

    override fun createAdapter(): IntervalAdapter {
        return PedoAdapter()
    }

    override fun initData() {
        // Marker strings sit in the same list as WInterval items; PedoAdapter matches "PEDO" by
        // value to choose the switch row.
        items.add("NOTE")
        items.add("PEDO")

        val intervals = ArrayList(UserSettings.getPedoIntervals(child!!))
        // Stays true unless some stored interval differs from 00:00–00:00, so an empty stored list
        // also counts as empty.
        var isEmpty = true
        for (interval in intervals) {
            if (interval.start != "00:00" || interval.end != "00:00") {
                isEmpty = false
                continue
            }
        }

        if (!isEmpty) {
            items.addAll(intervals)
        } else {
            // Default rows: one 08:00–22:00 interval plus two unset 00:00 slots, giving three
            // editable rows.
            items.add(WInterval("08:00", "22:00"))
            items.add(WInterval("00:00", "00:00"))
            items.add(WInterval("00:00", "00:00"))
        }

        items.add("SAVE")
    }

    override val headerText: String
        get() = getString(R.string.wsettings_99)

    override fun onSave() {
        CoroutineScope(Dispatchers.Main).launch {

            // Serialised before any request, so the same string is sent to the server and later
            // stored locally.
            val intervals = UserSettings.intervalsToString(this@WPedoActivity.intervals)

            val dialog = ProgressDialog(this@WPedoActivity)
            dialog.show()

            // The two requests run one after another; the walking request is sent even if this one
            // fails, because codes are checked only afterwards.
            val pedoResult = withContext(Dispatchers.IO) {
                PedoRequest(child!!.childId!!, if (pedoEnabled) 1 else 0).execute()
            }
            val walkingResult = withContext(Dispatchers.IO) {
                WalkingRequest(child!!.childId!!, intervals).execute()
            }
            // Result codes 0 and -11 are both accepted
            if (pedoResult.code != 0 &&
                pedoResult.code != -11
            ) {
                dialog.dismiss()
                this@WPedoActivity.showErrorToast(pedoResult.code)
                return@launch
            }
            if (walkingResult.code != 0 &&
                walkingResult.code != -11
            ) {
                dialog.dismiss()
                this@WPedoActivity.showErrorToast(walkingResult.code)
                return@launch
            }
            dialog.dismiss()

            // At this point pedoResult.code is 0 or -11. With -11 it is returned; with 0 the
            // walking code (0 or -11) is returned. For example, pedo 0 and walking -11 give -11.
            val code = when {
                pedoResult.code == -11 -> pedoResult.code
                walkingResult.code == -11 ||
                        (pedoResult.code == 0 && walkingResult.code != 0) ||
                        pedoResult.code == 0 ||
                        walkingResult.code != 0 -> {
                    walkingResult.code
                }
                else -> pedoResult.code
            }

            savePedoSettings(code, intervals)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        toolbar?.title = getString(R.string.wsettings_100)

        // Overwrites any earlier value with the stored setting, which becomes the switch's initial
        // state.
        pedoEnabled = UserSettings.isPedoEnabled(child!!)
    }

    private fun savePedoSettings(resultCode: Int, intervals: String) {
        // Fetches the child again through ChildrenInteractor by id and stores against that object;
        // child!! throws if the lookup returns null.
        val child = pedoService.getChildById(child!!.childId!!)
        UserSettings.setPedoEnabled(child!!, pedoEnabled)
        UserSettings.setPedoIntervals(child, intervals)
        setResult(Activity.RESULT_OK, intent.putExtra("EXTRA_SAVED", resultCode))
        finish()
    }

    private fun onPedoChanged(checked: Boolean) {
        pedoEnabled = checked
    }

    /**
     * Forwards switch toggles into pedoEnabled so onSave sends the current state.
     */
    private val checkChangeListener: SwitcherHolder.ICallback = object : SwitcherHolder.ICallback {
        override fun onCheckedChanged(checked: Boolean) {
            onPedoChanged(checked)
        }
    }

    private inner class PedoAdapter : IntervalAdapter() {

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is SwitcherHolder) {
                holder.setCallback(checkChangeListener)
                // The switch is set from pedoEnabled on each bind, so a recycled row shows the
                // current value rather than a stale one.
                holder.switcher.isChecked = pedoEnabled
            } else {
                super.onBindViewHolder(holder, position)
            }
        }

        override fun getItemViewType(position: Int): Int {
            // View type 1 marks the switch row; all other positions use the parent's view types
            // and holders.
            return if ("PEDO" == items[position]) {
                1
            } else super.getItemViewType(position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if (viewType == 1) SwitcherHolder(parent)
            else super.onCreateViewHolder(parent, viewType)
        }
    }
}
