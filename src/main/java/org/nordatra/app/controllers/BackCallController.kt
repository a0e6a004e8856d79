package org.nordatra.app.controllers

import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.nordatra.app.R
import org.nordatra.base.mvp.MasterActivity
import org.nordatra.family.parent.Child
import org.nordatra.network.APIMethod
import org.nordatra.network.APIRequest

/**
 * The watch's call back: asks the child's watch to call the parent, then tells whether the watch
 * got the command.
 */
class BackCallController(private val activity: MasterActivity, private val child: Child) {

    fun start() {
        val childId = child.childId ?: return
        activity.lifecycleScope.launch {
            val result = withContext(Dispatchers.IO) { BackCallRequest(childId).execute() }
            val message = if (result.isSuccess()) R.string.backcall_sent else R.string.backcall_failed
            activity.styleToast(message, Toast.LENGTH_LONG).show()
        }
    }

    @APIMethod(method = "watch.backCall")
    private class BackCallRequest(childId: String) : APIRequest<Void>(null) {
        init {
            addGETParameter("childId", childId)
        }
    }
}
