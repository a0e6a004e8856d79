/*
 * Lets the user edit three watch alarms for a child passed in the launch intent and send them to
 * the server as one comma-joined string. onCreate starts from three default alarms, overwrites
 * them with any parsed from the child's "reminders" setting, then binds one AlarmRow per alarm.
 * Row listeners and the time picker change the shared alarms array in place and enable the confirm
 * button. saveAlarms reads the rows back into the alarms and runs SetRemindersRequest off the main
 * thread. On success, saveReminders stores the string locally and finishes with RESULT_OK.
 */
package org.nordatra.app.activityes.wsettings.alarms

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.timepicker.MaterialTimePicker
import java.util.Calendar
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.nordatra.app.R
import org.nordatra.base.mvp.MasterActivity
import org.nordatra.family.parent.Child
import org.nordatra.uikit.components.AppTextView
import org.koin.java.KoinJavaComponent.inject
import android.app.ProgressDialog
import com.google.android.material.appbar.MaterialToolbar
import org.nordatra.app.databinding.ActivityWalarmsBinding
import org.nordatra.family.parent.ChildrenInteractor
import unnamed.SetRemindersRequest
import unnamed.WatchAlarm
import org.nordatra.app.classes.UserSettings
import unnamed.handleResult

class WAlarmsActivity : MasterActivity() {

    private var child: Child? = null
    private lateinit var binding: ActivityWalarmsBinding
    /**
     * Defaults for any slot that parseAlarms leaves null or does not return; index i of this array
     * pairs with rows[i].
     */
    private var alarms: Array<WatchAlarm?> = arrayOf(
        WatchAlarm().apply {
            enabled = false
            repeatType = 1
            time = "08:00"
        },
        WatchAlarm().apply {
            enabled = false
            repeatType = 1
            time = "08:00"
        },
        WatchAlarm().apply {
            enabled = false
            repeatType = 1
            time = "08:00"
        }
    )
    /**
     * Filled in onCreate; saveAlarms dereferences every entry with !!, so all three must exist
     * before confirm can be pressed.
     */
    private val rows = arrayOfNulls<AlarmRow>(3)
    private var progressDialog: ProgressDialog? = null
    private val childrenInteractor: ChildrenInteractor by inject(ChildrenInteractor::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Finishing here when no child is passed keeps the later child!! uses from running without
        // one.
        child = intent.getSerializableExtra("EXTRA_CHILD") as Child?
        if (child == null) {
            finish()
            return
        }
        // parseAlarms returns an empty array on failure, so the loop runs zero times and every
        // default stays; null entries also keep their default.
        val alarms = parseAlarms(child!!)
        for (i in alarms.indices) {
            alarms[i]?.let { this.alarms[i] = it }
        }
        binding = ActivityWalarmsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        rows[0] = AlarmRow(binding.alarm1.root)
        rows[1] = AlarmRow(binding.alarm2.root)
        rows[2] = AlarmRow(binding.alarm3.root)
        // Only the last row hides its bottom divider.
        rows[rows.size - 1]?.bottomDivider?.visibility = View.GONE
        // true attaches the checkbox and switch listeners once; later refreshes pass false so they
        // are not attached again.
        refreshRows(true)
        findViewById<MaterialToolbar>(R.id.toolbar).setNavigationOnClickListener { v -> finish() }
        binding.confirm.setOnClickListener { v -> saveAlarms() }
    }

    private fun enableSaveButton() {
        binding.confirm.isEnabled = true
    }

    private fun saveAlarms() {
        val alarmStrings: MutableList<String> = ArrayList()
        for (i in 0..2) {
            val alarm = alarms[i]
            val row = rows[i]!!
            alarm!!.time = row.timeView.text.toString()
            alarm.enabled = row.enableSwitch.isChecked
            var daysCount = 0
            // Days are copied only while the repeat checkbox is on; when it is off, alarm.days
            // keeps its old values, daysCount stays 0 and the type becomes 1. Example: five
            // checked days give type 3, all seven give type 2.
            for (day in 0..6) {
                if (rows[i]!!.repeatCheckbox.isChecked) {
                    rows[i]!!.dayViews[day].isChecked.also { alarm.days[day] = it }
                    if (alarm.days[day]) {
                        daysCount++
                    }
                }
            }
            // repeatType: 1 - no repeat days, 2 - every day, 3 - selected days
            if (daysCount == 0) {
                alarm.repeatType = 1
            } else if (daysCount == 7) {
                alarm.repeatType = 2
            } else {
                alarm.repeatType = 3
            }
            // Each alarm's text comes from WatchAlarm.toString; the three strings are joined with
            // commas, the same separator parseAlarms splits on.
            alarmStrings.add(alarms[i].toString())
        }
        val reminders = alarmStrings.joinToString(",")
        // The dialog is kept in a field so onDestroy can dismiss it if the activity is destroyed
        // before the request returns.
        lifecycleScope.launch(Dispatchers.Main) {
            val progress = ProgressDialog(this@WAlarmsActivity)
            progressDialog = progress
            progress.show()
            val response = withContext(Dispatchers.IO) {
                SetRemindersRequest(child!!.childId, reminders).execute()
            }
            progress.dismiss()
            // The first lambda passes its Int on to saveReminders; the second is empty, so the
            // activity stays open in that case.
            this@WAlarmsActivity.handleResult(response.code,
                { saveReminders(it, reminders) },
                {}
            )
        }
    }

    override fun onDestroy() {
        progressDialog?.dismiss()
        progressDialog = null
        super.onDestroy()
    }

    private fun saveReminders(code: Int, reminders: String) {
        // Looks up the child again by id through the interactor instead of using the intent's
        // copy; !! throws if the id or the lookup is null.
        val child = childrenInteractor.getChildById(child!!.childId!!)!!
        UserSettings.setReminders(child, reminders)
        // The code is added to the launch intent, which is returned as the result.
        setResult(RESULT_OK, intent.putExtra("EXTRA_SAVED", code))
        finish()
    }

    fun refreshRows(withListeners: Boolean) {
        for (i in 0..2) {
            rows[i]?.bindAlarm(alarms[i])
            if (withListeners) {
                rows[i]?.setListeners(alarms[i])
            }
        }
    }

    /**
     * For request code 1, replaces the alarm at the returned "index" with the returned "alarm" and
     * rebinds without adding listeners again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 1 && resultCode == RESULT_OK) {
            val pos = data!!.getIntExtra("index", -1)
            alarms[pos] = data.getSerializableExtra("alarm") as WatchAlarm?
            refreshRows(false)
            enableSaveButton()
        }
    }

    /**
     * Wraps one alarm row's views. suppressListeners blocks the checkbox and switch listeners
     * while code sets their state, so those changes do not rewrite the alarm or enable saving.
     */
    inner class AlarmRow(view: View) {
        private val blockView: View
        val bottomDivider: View
        val timeView: TextView
        val enableSwitch: SwitchMaterial
        val dayViews: Array<AppTextView>
        private val daysContainer: ViewGroup
        val repeatCheckbox: CompoundButton
        private val repeatDescription: TextView

        private var suppressListeners = false

        private fun countCheckedDays(): Int = dayViews.count { it.isChecked }

        fun bindAlarm(alarm: WatchAlarm?) {
            blockView.setOnClickListener(TimeClickListener(alarm))
            timeView.text = alarm!!.time
            enableSwitch.isChecked = alarm.enabled
            for (i in dayViews.indices) {
                // A day shows as checked when repeatType is 3 and that day is set, or when
                // repeatType is 2 (every day).
                dayViews[i].setChecked(alarm.repeatType == 3 && alarm.days[i] || alarm.repeatType == 2)
                // Day click listeners are replaced on each bind, so they always hold the alarm
                // from the latest bind.
                dayViews[i].setOnClickListener {
                    enableSaveButton()
                    dayViews[i].toggle()
                    suppressListeners = true
                    // The checkbox follows whether any day is checked; suppression stops its
                    // listener from setting all seven days to one value.
                    repeatCheckbox.isChecked = countCheckedDays() != 0
                    daysContainer.visibility = if (countCheckedDays() != 0) View.VISIBLE else View.GONE
                    suppressListeners = false
                    alarm.days[i] = dayViews[i].isChecked
                    alarm.repeatType = WatchAlarm.repeatTypeOf(dayViews.map { it.isChecked }.toBooleanArray())
                }
            }
            // Example: an alarm with repeatType 3 but no days set leaves the checkbox off and the
            // days hidden.
            suppressListeners = true
            repeatCheckbox.isChecked =
                alarm.repeatType != 1 && countCheckedDays() != 0
            daysContainer.visibility =
                if (alarm.repeatType != 1 && countCheckedDays() != 0) View.VISIBLE else View.GONE
            suppressListeners = false
        }

        fun setListeners(alarm: WatchAlarm?) {
            // Tapping the label toggles the checkbox, which then goes through the listener below.
            repeatDescription.setOnClickListener { repeatCheckbox.isChecked = !repeatCheckbox.isChecked }
            // Turning repeat on checks all seven days and turning it off clears them; the alarm's
            // days and type are updated to match.
            repeatCheckbox.setOnCheckedChangeListener { _, isChecked ->
                if (!suppressListeners) {
                    enableSaveButton()
                    val days = BooleanArray(dayViews.size)
                    for (i in dayViews.indices) {
                        dayViews[i].isChecked = isChecked
                        days[i] = isChecked
                    }
                    alarm?.days = days
                    alarm?.repeatType = WatchAlarm.repeatTypeOf(days)
                    daysContainer.visibility = if (countCheckedDays() == 0) View.GONE else View.VISIBLE
                }
            }
            enableSwitch.setOnCheckedChangeListener { _, isChecked ->
                if (!suppressListeners) {
                    // Writes straight into the alarm; saveAlarms reads the switch again anyway.
                    alarm?.enabled = isChecked
                    enableSaveButton()
                }
            }
        }

        init {
            blockView = view.findViewById(R.id.timeblock)
            timeView = view.findViewById(R.id.time)
            bottomDivider = view.findViewById(R.id.bottomDivider)
            dayViews = arrayOf(
                view.findViewById(R.id.d1),
                view.findViewById(R.id.d2),
                view.findViewById(R.id.d3),
                view.findViewById(R.id.d4),
                view.findViewById(R.id.d5),
                view.findViewById(R.id.d6),
                view.findViewById(R.id.d7)
            )
            daysContainer = view.findViewById(R.id.days)
            // move the first day to the end when the week starts on Monday
            if (Calendar.getInstance().firstDayOfWeek == Calendar.MONDAY) {
                val v = daysContainer.getChildAt(0)
                daysContainer.removeViewAt(0)
                daysContainer.addView(v)
            }
            enableSwitch = view.findViewById(R.id.enable)
            repeatCheckbox = view.findViewById(R.id.repeat)
            repeatDescription = view.findViewById(R.id.repeatCheckboxDescription)
        }
    }


    /**
     * Opens a time picker preset from the alarm's "HH:mm" time and writes the chosen time back
     * into that alarm.
     */
    inner class TimeClickListener(private val alarm: WatchAlarm?) : View.OnClickListener {
        override fun onClick(v: View) {
            var hour = 0
            var minute = 0
            try {
                val parts = alarm!!.time.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                if (parts.size == 2) {
                    // A leading zero is stripped before toInt, so "08:05" gives hour 8 and minute
                    // 5; a malformed time falls back to 0:00 through the empty catch.
                    if (parts[0].startsWith("0")) parts[0] = parts[0].replaceFirst("0", "")
                    if (parts[1].startsWith("0")) parts[1] = parts[1].replaceFirst("0", "")
                    hour = parts[0].toInt()
                    minute = parts[1].toInt()
                }
            } catch (e: Exception) {
            }
            val picker = MaterialTimePicker.Builder().setHour(hour).setMinute(minute).build()
            picker.addOnPositiveButtonClickListener { _ ->
                alarm!!.time = (if (picker.hour < 10) "0" else "") + picker.hour + ":" + (if (picker.minute >= 10) "" else "0") + picker.minute
                // Rebinds the rows so the new time shows and the listeners hold the updated alarm.
                refreshRows(false)
                enableSaveButton()
            }
            picker.show(supportFragmentManager, null)
        }
    }

    companion object {
        @JvmStatic
        fun parseAlarms(child: Child): Array<WatchAlarm?> {
            return try {
                val alarmsS = child.getSetting("reminders")!!.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                val alarms: Array<WatchAlarm?> = arrayOfNulls(3)
                for (i in 0..minOf(alarmsS.size, 3) - 1) {
                    val alarm = WatchAlarm.parse(alarmsS[i])
                    if (alarm != null) {
                        alarms[i] = alarm
                    }
                }
                alarms
            } catch (e: Exception) {
                arrayOf()
            }
        }

        @JvmStatic
        fun createIntent(context: Context, child: Child): Intent {
            val intent = Intent(context, WAlarmsActivity::class.java)
            intent.putExtra("EXTRA_CHILD", child)
            return intent
        }
    }
}
