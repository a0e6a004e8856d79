/*
 * Edits a child's silence intervals in the shared interval list screen and saves them through a
 * network request. initData places the stored intervals between a "NOTE" row and a "SAVE" row.
 * onSave encodes the intervals as a string and sends it on the IO dispatcher while a progress
 * dialog shows. On success it stores the same string for the child and finishes with RESULT_OK and
 * the response code.
 */
package org.nordatra.app.activityes.wsettings

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.nordatra.family.parent.Child
import org.nordatra.strings.R
import org.koin.java.KoinJavaComponent
import android.app.ProgressDialog
import org.nordatra.family.parent.ChildrenInteractor
import unnamed.SilenceIntervalsRequest
import org.nordatra.app.classes.UserSettings
import unnamed.handleResult

class WSilentsActivity : WIntervalActivity() {

    private val childService: Lazy<ChildrenInteractor> = KoinJavaComponent.inject(ChildrenInteractor::class.java)

    private var progressDialog: ProgressDialog? = null

    override fun createAdapter(): IntervalAdapter = IntervalAdapter()

    override fun initData() {
        // The marker rows frame the list: "NOTE" is inserted at index 0 and "SAVE" is appended
        // after all intervals.
        items.add(0, "NOTE");
        items.addAll(UserSettings.getSilenceIntervals(child!!));
        items.add("SAVE");
    }

    override val headerText: String get() = getString(R.string.wsettings_82)

    override fun onSave() {
        lifecycleScope.launch(Dispatchers.Main) {
            val encodedIntervals = UserSettings.intervalsToString(intervals);
            progressDialog = ProgressDialog(this@WSilentsActivity).apply { show() }
            // The blocking execute call runs off the main thread, and the coroutine resumes on
            // Main to dismiss the dialog and handle the code.
            val response = withContext(Dispatchers.IO) {
                SilenceIntervalsRequest(child!!.childId!!, encodedIntervals).execute()
            }
            progressDialog?.dismiss()
            // The second lambda is empty, so only the success path stores the intervals and closes
            // the screen.
            this@WSilentsActivity.handleResult(response.code, { saveIntervals(it, encodedIntervals) }, {})
        }
    }

    private fun saveIntervals(code: Int, intervals: String) {
        // Stores exactly the encoded string that was sent, on the child looked up by id; the !!
        // throws if the id is unknown.
        val sosChild = childService.value.getChildById(child!!.childId!!)!!
        UserSettings.setSilenceIntervals(sosChild, intervals);
        setResult(Activity.RESULT_OK, intent.putExtra("EXTRA_SAVED", code))
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        toolbar?.setTitle(getString(R.string.wsettings_83))
    }

    override fun onDestroy() {
        // Dismisses a dialog still showing if the activity is destroyed while a request is in
        // progress.
        progressDialog?.dismiss()
        super.onDestroy()
    }

    companion object {
        @JvmStatic
        fun createIntent(context: Context, child: Child): Intent {
            val intent = Intent(context, WSilentsActivity::class.java)
            intent.putExtra("EXTRA_CHILD", child)
            return intent
        }
    }
}
