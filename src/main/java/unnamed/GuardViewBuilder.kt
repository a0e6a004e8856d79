package unnamed

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import org.nordatra.appusage.superparentchild.R

/** The guard's view: the blocked app, the lock's end, a note when it is opened again and again, and a way home. */
class GuardViewBuilder {

    fun createGuardView(
        state: GuardState,
        container: ViewGroup,
        context: Context,
        owner: LifecycleOwner,
        close: () -> Unit,
        checkSpam: (String) -> Int?,
    ): View {
        val view = LayoutInflater.from(context).inflate(R.layout.view_guard, container, false)
        view.findViewById<TextView>(R.id.guard_title).text = context.getString(R.string.app_blocker_guard_title, state.appName)
        view.findViewById<TextView>(R.id.guard_until).apply {
            visibility = if (state.lockedUntil == null) View.GONE else View.VISIBLE
            text = state.lockedUntil?.let { context.getString(R.string.app_blocker_guard_until, it) }
        }
        view.findViewById<TextView>(R.id.guard_spam).apply {
            val times = checkSpam(state.packageName)
            visibility = if (times == null) View.GONE else View.VISIBLE
            text = times?.let { context.getString(R.string.app_blocker_guard_spam, it) }
        }
        view.findViewById<Button>(R.id.guard_home).setOnClickListener {
            context.startActivity(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            close()
        }
        return view
    }
}
