/*
 * Handles navigation from a blocking screen. attach keeps a weak reference to the host activity
 * and the id of a fragment container. showBlockScreen and startConnection place fragments into
 * that container, and finishActivity and openStorePage act on the held activity. attach must run
 * first: until then the activity-based calls do nothing and containerId stays -1.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import java.lang.ref.WeakReference
import org.nordatra.app.blockapp.BlockAppFragment

class BlockAppNavigator(
    private val connectionStarter: ContainerPresenter,
    private val context: Context
) {
    /**
     * Held weakly so the navigator does not keep a destroyed activity alive, and once the activity
     * is collected every call through it becomes a no-op.
     */
    private var activityRef: WeakReference<FragmentActivity>? = null
    private var containerId: Int = -1

    fun finishActivity(): Unit? {
        return activityRef?.get()?.finish()
    }

    fun attach(activity: FragmentActivity, containerId: Int) {
        this.activityRef = WeakReference(activity)
        this.containerId = containerId
    }

    fun showBlockScreen() {
        activityRef?.get()?.supportFragmentManager?.let { fragmentManager ->
            val transaction = fragmentManager.beginTransaction()
            // add, not replace, so the block screen sits on top of whatever the container already
            // shows.
            transaction.add(containerId, BlockAppFragment())
            transaction.commit()
        }
    }

    /**
     * The main screen when the step-by-step connection is skipped: the start screen, as the
     * launcher opens it.
     */
    fun openMain(activity: FragmentActivity) {
        ContextUtils.openStartScreen(activity, null)
    }

    fun startConnection(activity: FragmentActivity) {
        connectionStarter.showIn(activity, containerId)
    }

    fun openStorePage() {
        try {
            val urlIntent = Intent(Intent.ACTION_VIEW).apply {
                data =
                    Uri.parse("https://play.google.com/store/apps/details?id=${context.packageName}")
            }
            // Any exception from building or starting the intent, such as no app being able to
            // open the link, is reported instead of crashing.
            activityRef?.get()?.startActivity(urlIntent)
        } catch (e: Exception) {
            e.report()
        }
    }
}
