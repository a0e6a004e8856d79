package unnamed

import android.content.Context
import android.content.Intent
import org.nordatra.app.activityes.addchild.SelectDeviceActivity
import org.nordatra.app.activityes.parent.common.BaseParentActivity
import org.nordatra.family.parent.Child

/** Navigation helpers that need only a context. */
object ContextUtils {
    /** Opens the start screen, clearing the task; the child, if given, goes along as EXTRA_CHILD. */
    @JvmStatic
    fun openStartScreen(context: Context, child: Child?) {
        val intent = Intent(context, SelectDeviceActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        child?.childId?.let { intent.putExtra(IntentExtras.EXTRA_CHILD, it) }
        context.startActivity(intent)
    }

    /**
     * Opens device selection to connect one more child: [extra] (EXTRA_FROM_ADD_CHILD) tells
     * SelectDeviceActivity that it comes from adding a child, not from the first start.
     */
    @JvmStatic
    fun markFromAddChild(context: Context, extra: String) {
        context.startActivity(Intent(context, SelectDeviceActivity::class.java).putExtra(extra, true))
    }

    /** Opens the parent screen (home) for the child, as the launcher opens it. */
    @JvmStatic
    fun openHome(context: Context, child: Child?) {
        BaseParentActivity.launch(context, null, null, child?.childId)
    }
}
