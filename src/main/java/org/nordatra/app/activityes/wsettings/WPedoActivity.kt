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
import unnamed.ChildrenInteractor
import unnamed.PedoRequest
import unnamed.PedoViewHolder
import unnamed.ProgressDialog
import unnamed.TimeInterval
import unnamed.WalkingRequest
import unnamed.WatchSettingsHelper
import unnamed.showErrorToast

class WPedoActivity : WIntervalActivity() {

    private val pedoService by inject<ChildrenInteractor>(ChildrenInteractor::class.java)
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

    /**
     * The rows are keyed by these strings: a note, the pedometer toggle ("PEDO"), the interval
     * rows, then "SAVE". getItemViewType matches "PEDO" by value.
     */
    override fun initData() {
        items.add("NOTE")
        items.add("PEDO")

        val intervals = ArrayList(WatchSettingsHelper.getWalkingTimeIntervals(child!!))
        // An interval list that is empty or all "00:00"–"00:00" counts as unset. It is then
        // replaced by the defaults 08:00–22:00 plus two blank slots, which gives three interval
        // rows.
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
            items.add(TimeInterval("08:00", "22:00"))
            items.add(TimeInterval("00:00", "00:00"))
            items.add(TimeInterval("00:00", "00:00"))
        }

        items.add("SAVE")
    }

    override fun getHeaderText(): String {
        return getString(R.string.wsettings_99)
    }

    override fun onSave() {
        CoroutineScope(Dispatchers.Main).launch {

            // The intervals are encoded once, so the walking request and the local save use the
            // same string.
            val intervals = WatchSettingsHelper.encodeIntervals(this@WPedoActivity.intervals)

            val dialog = ProgressDialog(this@WPedoActivity)
            dialog.show()

            // Both requests run one after the other before either result is checked, so the
            // walking request is sent even when the pedometer request failed.
            val pedoResult = withContext(Dispatchers.IO) {
                PedoRequest(child!!.childId, if (pedoEnabled) 1 else 0).execute()
            }
            val walkingResult = withContext(Dispatchers.IO) {
                WalkingRequest(child!!.childId, intervals).execute()
            }
            // Result codes 0 and -11 are both accepted
            if (pedoResult.code != 0 &&
                pedoResult.code != -11
            ) {
                dialog.dismiss()
                showErrorToast(this@WPedoActivity, pedoResult.code)
                return@launch
            }
            if (walkingResult.code != 0 &&
                walkingResult.code != -11
            ) {
                dialog.dismiss()
                showErrorToast(this@WPedoActivity, pedoResult.code)
                return@launch
            }
            dialog.dismiss()

            // Here both codes are already 0 or -11. The result is -11 when either is -11, and 0
            // otherwise. For example, pedometer 0 and walking -11 gives -11.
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

        pedoEnabled = WatchSettingsHelper.isPedometerEnabled(child!!)
    }

    private fun savePedoSettings(resultCode: Int, intervals: String) {
        // The settings are written to the Child returned by the interactor, not to the one read
        // from the intent. The call throws if no child has that id.
        val child = pedoService.getChildById(child!!.id)
        WatchSettingsHelper.setPedometerEnabled(child!!, pedoEnabled)
        WatchSettingsHelper.setWalkingTimeIntervals(child, intervals)
        setResult(Activity.RESULT_OK, intent.putExtra("EXTRA_SAVED", resultCode))
        finish()
    }

    private fun onPedoChanged(checked: Boolean) {
        pedoEnabled = checked
    }

    private val checkChangeListener: PedoViewHolder.CheckChangeListener = object : PedoViewHolder.CheckChangeListener {
        override fun onCheckChanged(checked: Boolean) {
            onPedoChanged(checked)
        }
    }

    private inner class PedoAdapter : IntervalAdapter() {

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is PedoViewHolder) {
                holder.bind(checkChangeListener)
                holder.checkBox.isChecked = pedoEnabled
            } else {
                super.onBindViewHolder(holder, position)
            }
        }

        /**
         * View type 1 marks the pedometer row. onCreateViewHolder maps it to PedoViewHolder, and
         * every other type falls through to the base adapter.
         */
        override fun getItemViewType(position: Int): Int {
            return if ("PEDO" == items[position]) {
                1
            } else super.getItemViewType(position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if (viewType == 1) PedoViewHolder(parent)
            else super.onCreateViewHolder(parent, viewType)
        }
    }
}
