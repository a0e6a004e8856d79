/*
 * Shows a child's time intervals in a list with a header note and save/back buttons, where
 * subclasses supply the entries, the adapter and the save action. onCreate reads the Child from
 * the intent, calls initData to fill items, and only then builds the adapter, so the list is
 * populated on first layout. Tapping an interval opens a start-time picker and then an end-time
 * picker. The interval object is changed in place only after both are confirmed, and the whole
 * list is then refreshed. Dividers are drawn only under rows that hold a WInterval.
 */
package org.nordatra.app.activityes.wsettings

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.timepicker.MaterialTimePicker
import org.nordatra.base.mvp.MasterActivity
import org.nordatra.family.parent.Child
import org.nordatra.strings.R.string
import org.nordatra.tenetds.R.color
import org.nordatra.app.activityes.wsettings.holders.IntervalHolder
import org.nordatra.app.classes.WInterval
import unnamed.WinterValBinding
import unnamed.ButtonsViewHolder
import unnamed.ItemDividerDecoration
import unnamed.NoteViewHolder
import kotlin.math.max

/**
 * Base screen for editing time intervals. Subclasses fill items in initData; entries may only be
 * WInterval, "NOTE" or "SAVE", because any other entry gets view type 0, which
 * onCreateViewHolder rejects.
 */
abstract class WIntervalActivity : MasterActivity() {
    /**
     * Uses the adapter position as an index into items, so items must stay in step with what the
     * adapter shows, or the lookup hits the wrong entry or goes out of range.
     */
    private val isIntervalItem: ItemDividerDecoration.Predicate = ItemDividerDecoration.Predicate { i: Int -> items[i] is WInterval }
    lateinit var child: Child
    lateinit var binding: WinterValBinding
    lateinit var toolbar: MaterialToolbar
    private var adapter: IntervalAdapter? = null
    /**
     * Shared by the adapter, the divider predicate and intervals; the adapter reads it directly,
     * so any change needs a notify call to show on screen.
     */
    val items: ArrayList<Any?> = ArrayList()
    /**
     * One instance is reused by every ButtonsViewHolder bind.
     */
    val backClickListener = View.OnClickListener {
        finishOnBackClick(it)
    }
    val saveClickListener = View.OnClickListener {
        onSave()
    }

    abstract fun createAdapter(): IntervalAdapter

    abstract fun initData()

    abstract val headerText: String

    abstract fun onSave()

    /**
     * Builds a new list on each read, keeping item order and dropping marker strings; for example,
     * ["NOTE", a, b, "SAVE"] gives [a, b].
     */
    val intervals: List<WInterval>
        get() {
            val intervals = mutableListOf<WInterval>()
            for (item in items) {
                if (item is WInterval) {
                    intervals.add(item)
                }
            }

            return intervals
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without the extra, the activity finishes and returns before initData and layout run, so
        // child stays uninitialized and nothing reads it.
        val intentChild = intent.getSerializableExtra("EXTRA_CHILD") as Child?
        if (intentChild != null) {
            child = intentChild
        } else {
            finish()
            return
        }
        // Must run before createAdapter and before the recycler is attached, so getItemCount sees
        // the filled list.
        initData()

        binding = WinterValBinding.inflate(layoutInflater)
        setContentView(binding.root)
        toolbar = binding.toolbar
        toolbar.setNavigationOnClickListener {
            finishOnNavigationClick(it)
        }

        val recycler = binding.recycler
        recycler.layoutManager = LinearLayoutManager(this)
        adapter = createAdapter()
        recycler.adapter = adapter

        //add dividers
        val v = 1f
        val res = recycler.resources
        // Converts one dp to pixels, never below 1, then truncates: a density of 0.75 gives max(1,
        // 0.75) = 1 px, and 2.625 gives 2 px.
        val size = max(v, TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, v, res.displayMetrics
        )).toInt()

        val colorRes = color.deep_200
        val color = res.getColor(colorRes)

        val decoration = ItemDividerDecoration(color, size)
        decoration.setPredicate(isIntervalItem)
        recycler.addItemDecoration(decoration)
    }

    private fun finishOnNavigationClick(view: View) {
        finish()
    }

    private fun finishOnBackClick(view: View) {
        finish()
    }

    open inner class IntervalAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * These constants must match the cases in onCreateViewHolder.
         */
        override fun getItemViewType(position: Int): Int {
            val item = items[position]
            return if (item is WInterval) {
                1000
            } else if ("NOTE" == item) {
                10001
            } else if ("SAVE" == item) {
                10002
            } else {
                0
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Dispatches on the holder class; the cast is sound because an IntervalHolder is only
            // created for positions whose item is a WInterval.
            if (holder is IntervalHolder) {
                val interval = items[position] as WInterval
                holder.setInterval(interval)
                // A new listener on each bind replaces the old one, so a recycled row always edits
                // the item now at its position.
                val listener = IntervalClickListener(interval)
                holder.itemView.setOnClickListener(listener)
            } else if (holder is NoteViewHolder) {
                holder.textView.text = headerText
            } else if (holder is ButtonsViewHolder) {
                holder.saveButton.setText(string.wsettings_17)
                holder.saveButton.setOnClickListener(saveClickListener)
                holder.backButton.setOnClickListener(backClickListener)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            when (viewType) {
                1000 -> return IntervalHolder(parent)

                10001 -> return NoteViewHolder(parent)

                10002 -> return ButtonsViewHolder(parent)

                else -> throw IllegalArgumentException("Not supported viewHolder type")
            }
        }

        override fun getItemCount(): Int {
            return items.size
        }
    }

    /**
     * Holds the same object that is stored in items, so the pickers' edits change the list entry
     * itself.
     */
    inner class IntervalClickListener(private val interval: WInterval) : View.OnClickListener {
        override fun onClick(v: View) {
            showStartTimePicker(interval)
        }
    }

    /**
     * With null, the pickers start from WInterval.createInterval() values instead of an existing
     * interval.
     */
    fun showStartTimePicker(interval: WInterval?) {
        // ti is the single object that both pickers read their initial times from and that
        // applyPickedTimes writes into.
        val ti: WInterval
        if (interval != null) {
            ti = interval
        } else {
            ti = WInterval.createInterval()
        }
        val startPicker = MaterialTimePicker.Builder()
            .setTitleText(getString(string.wsettings_95))
            .setHour(ti.fromHour)
            .setMinute(ti.fromMinute)
            .setPositiveButtonText(getString(string.dialog_next))
            .setNegativeButtonText(getString(string.dialog_cancel))
            .build()
        // The start picker's chosen time is only read later in applyPickedTimes, so cancelling the
        // end picker leaves the interval unchanged.
        startPicker.addOnPositiveButtonClickListener {
            showEndTimePicker(ti, startPicker, it)
        }
        startPicker.show(supportFragmentManager, null)
    }

    private fun showEndTimePicker(interval: WInterval, startPicker: MaterialTimePicker, view: View) {
        // Opens at the interval's current end time, which is separate from the start time just
        // picked.
        val endPicker = MaterialTimePicker.Builder()
            .setTitleText(getString(string.wsettings_96))
            .setHour(interval.toHour)
            .setMinute(interval.toMinute)
            .setPositiveButtonText(getString(string.dialog_done))
            .setNegativeButtonText(getString(string.dialog_cancel))
            .build()
        endPicker.addOnPositiveButtonClickListener { view ->
            applyPickedTimes(interval, startPicker, endPicker, view)
        }

        endPicker.show(supportFragmentManager, null)
    }

    private fun applyPickedTimes(interval: WInterval, start: MaterialTimePicker, end: MaterialTimePicker, v: View) {
        // Start and end are written together, only after both pickers were confirmed.
        interval.setFrom(start.hour, start.minute)
        interval.setTo(end.hour, end.minute)
        // Rebinds every row; adapter is non-null here because pickers can only open after onCreate
        // has set it.
        adapter!!.notifyDataSetChanged()
    }

    companion object
}
