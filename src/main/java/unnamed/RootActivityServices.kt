package unnamed

import android.app.Activity
import android.content.SharedPreferences
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentManager
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.auth.UserManager
import org.nordatra.base.navigation.INavigator
import org.nordatra.deeplink.Deeplink
import java.util.WeakHashMap

/** Before the root's fragments are restored: applies the theme mode the user stored (ThemeModeViewModel). */
class AppInitializer(private val themePreferences: SharedPreferences) {
    fun init(activity: Activity) {
        val stored = themePreferences.getString(ThemeModeViewModel.KEY_MODE, null) ?: return
        val mode = ThemeModeViewModel.Mode.entries.firstOrNull { it.name == stored } ?: return
        AppCompatDelegate.setDefaultNightMode(mode.nightMode)
    }
}

/** Reports each resume of the root, cold (first after its creation) or warm. */
class AppOpenTracker(private val tracker: AnalyticsTracker) {
    fun onActivityResumed(activity: Activity, isColdOpen: Boolean) {
        // The event name is a guess.
        tracker.track(AnalyticsEvent.Map("app_open_screen", mapOf("screen" to activity.javaClass.simpleName, "cold" to isColdOpen)))
    }
}

/** The bottom system inset of the root, for screens that pad their content above it. */
class BottomPaddingProvider {
    private val padding = MutableStateFlow(0)
    val bottomPadding: StateFlow<Int> = padding

    fun setBottomPadding(value: Int) {
        padding.value = value
    }
}

object InsetUtils {
    /** The bottom system-bars inset of the activity's window; 0 before it has insets. */
    fun getBottomInset(activity: Activity): Int =
        ViewCompat.getRootWindowInsets(activity.window.decorView)?.bottomInset() ?: 0
}

/** Hands the root's configuration changes to the consumers registered with it. */
class ConfigurationChangeHandler : ConfigurationChangeRegistry {
    private val listeners = mutableListOf<ValueConsumer<Configuration>>()

    override fun addOnConfigurationChangedListener(listener: ValueConsumer<Configuration>) {
        synchronized(listeners) { listeners.add(listener) }
    }

    override fun removeOnConfigurationChangedListener(listener: ValueConsumer<Configuration>) {
        synchronized(listeners) { listeners.remove(listener) }
    }

    fun onConfigurationChanged(configuration: Configuration) {
        synchronized(listeners) { listeners.toList() }.forEach { it.accept(configuration) }
    }
}

/** The key codes pressed on the root, for screens that react to hardware keys. */
class KeyEventTracker {
    private val keys = MutableSharedFlow<Int>(extraBufferCapacity = 16)
    val keyDowns: SharedFlow<Int> = keys

    fun onKeyDown(keyCode: Int) {
        keys.tryEmit(keyCode)
    }
}

/** The root's screens' and dialogs' fragment managers, of its two containers. */
class FragmentManagersHolder {
    var screens: FragmentManager? = null
        private set
    var dialogs: FragmentManager? = null
        private set

    fun setFragmentManagers(screens: FragmentManager, dialogs: FragmentManager) {
        this.screens = screens
        this.dialogs = dialogs
    }
}

/** Each living root activity's navigator (kept weakly, so a destroyed activity drops out). */
class ActivityNavigatorRegistry {
    private val navigators = WeakHashMap<Activity, INavigator>()

    fun register(activity: Activity, navigator: INavigator) {
        synchronized(navigators) { navigators[activity] = navigator }
    }
}

/** A deeplink that the root opens needs a signed-in parent; without one it is dropped. */
class DeeplinkChecker(private val userManager: UserManager) {
    fun canOpen(deeplink: Deeplink, source: String?): Boolean = userManager.user != null
}
