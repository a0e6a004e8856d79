package org.nordatra.app.activityes.wsettings

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.google.android.material.timepicker.MaterialTimePicker
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.java.KoinJavaComponent
import org.nordatra.app.R
import org.nordatra.app.classes.UserSettings
import org.nordatra.app.classes.WInterval
import org.nordatra.app.databinding.ActivityWsleeptimeBinding
import org.nordatra.base.mvp.MasterActivity
import org.nordatra.family.parent.Child
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.strings.R as StringsR
import unnamed.SetSleepingTimeRequest
import unnamed.handleResult

/**
 * The watch's sleep time (its "sleepingTime" setting, "HH:mm-HH:mm"): the start and the end are picked
 * with time pickers; saving sends them to the watch and, once the server takes them, keeps them on the
 * child and closes with RESULT_OK and EXTRA_SAVED, as the other watch settings screens do.
 */
class WSleepTimeActivity : MasterActivity() {

    private val childService: Lazy<ChildrenInteractor> = KoinJavaComponent.inject(ChildrenInteractor::class.java)
    private lateinit var binding: ActivityWsleeptimeBinding
    private lateinit var child: Child
    private val interval = WInterval()
    private var saveDialog: ProgressDialog? = null

    override fun onDestroy() {
        saveDialog?.dismiss()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intentChild = intent.getSerializableExtra("EXTRA_CHILD") as Child?
        if (intentChild == null) {
            finish()
            return
        }
        child = intentChild
        // A stored value that is not "start-end" leaves the unused 00:00 - 00:00.
        child.getSetting("sleepingTime")?.split("-")?.takeIf { it.size == 2 }?.let {
            interval.start = it[0]
            interval.end = it[1]
        }

        binding = ActivityWsleeptimeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setTitle(R.string.wsettings_sleep_time_title)
        binding.note.setText(R.string.wsettings_sleep_time_note)
        binding.start.setOnClickListener { pickTime(true) }
        binding.end.setOnClickListener { pickTime(false) }
        binding.cancel.setOnClickListener { finish() }
        binding.confirm.setText(StringsR.string.wsettings_17)
        binding.confirm.setOnClickListener { save() }
        showTimes()
    }

    private fun showTimes() {
        binding.startTime.text = interval.start
        binding.endTime.text = interval.end
    }

    private fun pickTime(start: Boolean) {
        val picker = MaterialTimePicker.Builder()
            .setTitleText(getString(if (start) StringsR.string.wsettings_95 else StringsR.string.wsettings_96))
            .setHour(if (start) interval.fromHour else interval.toHour)
            .setMinute(if (start) interval.fromMinute else interval.toMinute)
            .setPositiveButtonText(getString(StringsR.string.dialog_done))
            .setNegativeButtonText(getString(StringsR.string.dialog_cancel))
            .build()
        picker.addOnPositiveButtonClickListener {
            if (start) interval.setFrom(picker.hour, picker.minute) else interval.setTo(picker.hour, picker.minute)
            showTimes()
        }
        picker.show(supportFragmentManager, null)
    }

    private fun save() {
        val value = interval.start + "-" + interval.end
        lifecycleScope.launch(Dispatchers.Main) {
            val dialog = ProgressDialog(this@WSleepTimeActivity).apply { show() }.also { saveDialog = it }
            val response = withContext(Dispatchers.IO) {
                SetSleepingTimeRequest(child.childId, value).execute()
            }
            dialog.dismiss()
            this@WSleepTimeActivity.handleResult(response.code, { code -> saveSleepTime(code, value) }, {})
        }
    }

    private fun saveSleepTime(code: Int, value: String) {
        childService.value.getChildById(child.childId!!)?.let { UserSettings.setSleepingTime(it, value) }
        setResult(Activity.RESULT_OK, intent.putExtra("EXTRA_SAVED", code))
        finish()
    }

    companion object {
        @JvmStatic
        fun createIntent(context: Context, child: Child): Intent {
            val intent = Intent(context, WSleepTimeActivity::class.java)
            intent.putExtra("EXTRA_CHILD", child)
            return intent
        }
    }
}
