package unnamed

import android.content.Intent
import android.content.SharedPreferences
import org.nordatra.app.activityes.experiments.coppa.COPPAActivity
import org.nordatra.base.navigation.task.ActivitiesStackProvider
import org.nordatra.family.parent.Child
import org.nordatra.family.parent.ChildrenInteractor

/**
 * Opens the COPPA e-mail verification for the first child that still needs it, the way
 * CoppaManager.confirmEmailIfNeedOrExecute does: a child needs it while the settings hold the key
 * "<child id>_need_coppa_email_verification"; COPPAActivity, with the extras CoppaManager puts.
 */
internal class CoppaVerificationStarter(
    private val childrenInteractor: ChildrenInteractor,
    private val activitiesStackProvider: ActivitiesStackProvider,
    private val settings: SharedPreferences
) : CoppaStarter {

    override fun startIfNeeded() {
        val child = childrenInteractor.getChildren()
            .firstOrNull { settings.contains("${it.id}_need_coppa_email_verification") } ?: return
        val activity = activitiesStackProvider.getTopActivity() ?: return
        val intent = Intent()
            .setClass(activity, COPPAActivity::class.java)
            .putExtra("EXTRA_CHILD", child)
            .putExtra("EXTRA_FROM_SOURCE", "launcher")
        activity.startActivity(intent)
    }

    override fun start(child: Child, groupId: String?, onCompleted: () -> Unit) {
        val activity = activitiesStackProvider.getTopActivity()
        if (activity == null || !settings.contains("${child.id}_need_coppa_email_verification")) {
            onCompleted()
            return
        }
        val intent = Intent()
            .setClass(activity, COPPAActivity::class.java)
            .putExtra("EXTRA_CHILD", child)
            .putExtra("EXTRA_FROM_SOURCE", "select_device")
        groupId?.let { intent.putExtra("EXTRA_GROUP_ID", it) }
        activity.startActivity(intent)
    }
}
