/*
 * Drives a popup that explains an app-usage warning for one child. It builds the texts and
 * illustrations once, from the warning, the child's platform and isAfterBought. It tracks
 * analytics for each interaction and routes to a support chat. loading reports a forced refresh or
 * a retry delay. events fires when a refresh shows the warning has changed. openFixScreen is the
 * shared exit: with network it closes the popup and opens support chat keyed by the warning
 * reason. Without network it shows an error popup whose action retries through refreshStats.
 */
package unnamed

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import org.nordatra.appusage.parent.impl.R
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.network.NetworkUtils
import org.nordatra.appusage.parent.warning.AppUsageWarning
import org.nordatra.tenetds.R as TenetdsR

class StatsWarningViewModel(
    private val childId: String,
    private val warning: AppUsageWarning,
    private val childrenInteractor: ChildrenInteractor,
    private val statWarningInteractor: StatWarningInteractor,
    private val resourcesProvider: ResourcesProvider,
    private val router: AppsUsagesRouter,
    private val config: AppConfig,
    private val analytics: AppUsageTracker,
    private val context: Context,
    private val isAfterBought: Boolean,
    ar: String
) : ViewModel() {

    /**
     * Has no replay or buffer, so an emission while nothing collects is dropped rather than
     * delivered later.
     */
    private val mutableEvents = MutableSharedFlow<Unit>()
    /**
     * True while a forced update or the one-second retry delay is running.
     */
    private val loadingState = MutableStateFlow(false)

    val loading: StateFlow<Boolean> = loadingState.asStateFlow()
    val events: SharedFlow<Unit> = mutableEvents.asSharedFlow()
    /**
     * State is computed once at construction. createState returns null for NoWarning, and
     * filterNotNull means such an instance never emits a state.
     */
    val state: Flow<StatsWarningState> = MutableStateFlow(createState()).asStateFlow().filterNotNull()

    init {
        Logger.tag("stat_ar_deubug").log("init Stats warining ar: $ar")
        // The shown event is tracked once per ViewModel instance, because init runs once.
        analytics.trackWarningPopupShown(warning, isAfterBought, ar)
    }
    fun trackScreenShown() {
        analytics.trackWarningPopupGetHelpClose(isAfterBought)
    }

    /**
     * Forces an update for the child, then compares the first warning now reported with the one
     * shown. If they match, the problem persists and the fix flow opens; otherwise the UI is told
     * through events.
     */
    fun onDoneClicked(lifecycleOwner: LifecycleOwner): Job = viewModelScope.launch {
        analytics.trackWarningPopupButtonClick(isAfterBought)
        loadingState.emit(true)
        statWarningInteractor.forceUpdate(childId)
        loadingState.emit(false)
        // An empty warning list gives null here, which never equals warning, so it takes the
        // events branch.
        val newWarning = statWarningInteractor.getWarnings(childId).firstOrNull()
        if (newWarning == warning) {
            openFixScreen(lifecycleOwner)
        } else {
            mutableEvents.emit(Unit)
        }
    }

    /**
     * Tracks the help click and goes straight to the fix flow without refreshing first.
     */
    fun onFixClicked(lifecycleOwner: LifecycleOwner) {
        analytics.trackWarningPopupGetHelpClick(isAfterBought)
        openFixScreen(lifecycleOwner)
    }

    /**
     * Picks string and drawable resources from the warning, isAfterBought and the child's
     * platform. An unknown child counts as non-Android, so the iOS drawables are used. Returns
     * null only for NoWarning.
     */
    private fun createState(): StatsWarningState? {
        val child = childrenInteractor.getChildById(childId)
        val isAndroidChild = child?.isAndroid() ?: false

        val title = resourcesProvider.getString(
            when (warning) {
                AppUsageWarning.AccessibilityOff -> {
                    if (isAfterBought) {
                        R.string.statistics_warning_popup_title_no_availability_after_bought
                    } else {
                        R.string.statistics_warning_popup_title_no_availability
                    }
                }
                AppUsageWarning.DisplayOverApps -> R.string.statistics_warning_popup_title_no_display_over
                AppUsageWarning.AppStats,
                AppUsageWarning.ChildDenyStat -> R.string.statistics_warning_popup_title_no_stat
                AppUsageWarning.IosMdm -> R.string.statistics_parent_mdm_warning_title
                // This return leaves createState from inside the getString argument, before any
                // subtitle lookup.
                AppUsageWarning.NoWarning -> return null
            }
        )
        val subtitle = resourcesProvider.getString(
            when (warning) {
                // AccessibilityOff and DisplayOverApps share their subtitle choice even though
                // their titles differ.
                AppUsageWarning.AccessibilityOff,
                AppUsageWarning.DisplayOverApps -> {
                    if (isAfterBought) {
                        R.string.statistics_warning_popup_subtitle_no_availability_after_bought
                    } else {
                        R.string.statistics_warning_popup_subtitle_how_to_fix_long
                    }
                }
                AppUsageWarning.AppStats,
                AppUsageWarning.ChildDenyStat -> R.string.statistics_warning_popup_subtitle_how_to_fix_short
                AppUsageWarning.IosMdm -> R.string.statistics_parent_mdm_warning_subtitle
                AppUsageWarning.NoWarning -> return null
            }
        )

        // Example: AccessibilityOff, isAfterBought true, Android child gives the after-bought
        // title and subtitle, the Android red and blue button drawables, NEUTRAL background,
        // CR_PHONE_2 and isNewScreen true.
        return if (warning == AppUsageWarning.ChildDenyStat) {
            // ChildDenyStat uses settings instructions with fixed Android step illustrations, and
            // passes no notification fields or isNewScreen.
            StatsWarningState(
                title = title,
                subtitle = subtitle,
                instruction1 = resourcesProvider.getFormattedString(
                    R.string.statistics_warning_popup_instruction_setting_1,
                    config.getAppName()
                ),
                instruction2 = resourcesProvider.getString(R.string.statistics_warning_popup_instruction_setting_2),
                instruction3 = resourcesProvider.getString(R.string.statistics_warning_popup_instruction_setting_3),
                bgIllustration = if (isAndroidChild) {
                    TenetdsR.drawable.drawable_gb_main_screen_android
                } else {
                    TenetdsR.drawable.drawable_gb_main_screen_ios
                },
                illustrationRes1 = TenetdsR.drawable.drawable_gb_settings_pingo_android,
                illustrationRes2 = TenetdsR.drawable.drawable_gb_stat_android
            )
        } else {
            // For the other warnings, every illustration follows the child's platform and the
            // notification styling follows isAfterBought.
            StatsWarningState(
                title = title,
                subtitle = subtitle,
                instruction1 = resourcesProvider.getFormattedString(
                    R.string.statistics_warning_popup_instruction_red_button_1,
                    config.getAppName()
                ),
                instruction2 = resourcesProvider.getFormattedString(
                    R.string.statistics_warning_popup_instruction_red_button_2,
                    config.getAppName()
                ),
                instruction3 = resourcesProvider.getString(R.string.statistics_warning_popup_instruction_red_button_3),
                bgIllustration = if (isAndroidChild) {
                    TenetdsR.drawable.drawable_gb_main_screen_android
                } else {
                    TenetdsR.drawable.drawable_gb_main_screen_ios
                },
                illustrationRes1 = if (isAndroidChild) {
                    TenetdsR.drawable.drawable_gb_red_button_android
                } else {
                    TenetdsR.drawable.drawable_gb_red_button_ios
                },
                illustrationRes2 = if (isAndroidChild) {
                    TenetdsR.drawable.drawable_gb_blue_button_android
                } else {
                    TenetdsR.drawable.drawable_gb_blue_button_ios
                },
                notificationBackground = if (isAfterBought) BackgroundType.NEUTRAL else BackgroundType.BLOCKER,
                notificationIllustration = if (isAfterBought) {
                    IllustrationType.CR_PHONE_2
                } else {
                    IllustrationType.CR_SEEN_SOME_SHIT_ERROR
                },
                isNewScreen = isAfterBought
            )
        }
    }

    /**
     * Needs network to proceed. navigateBack runs before the when, so for NoWarning the popup is
     * closed but no chat opens.
     */
    private fun openFixScreen(lifecycleOwner: LifecycleOwner) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            router.navigateBack()
            val fixReason = when (warning) {
                AppUsageWarning.NoWarning -> null
                AppUsageWarning.ChildDenyStat -> WarningReason.CHILD_DENY_STAT
                AppUsageWarning.AccessibilityOff -> WarningReason.ACCESSIBILITY_OFF
                AppUsageWarning.DisplayOverApps -> WarningReason.DISPLAY_OVER_APPS
                AppUsageWarning.AppStats -> WarningReason.APP_STATS
                AppUsageWarning.IosMdm -> WarningReason.IOS_MDM
            }
            if (fixReason != null) {
                // The reason's key() becomes the support chat's screen name.
                router.openSupportChat(
                    childId = childId,
                    screenName = fixReason.key()
                )
            }
        } else {
            // The trailing lambda is handed to the error popup as its action and reruns the check
            // through refreshStats.
            router.showErrorPopup(
                lifecycleOwner = lifecycleOwner,
                type = DialogTone.RED,
                title = context.getString(R.string.statistics_loading_error_title),
                text = context.getString(R.string.statistics_loading_error_subtitle)
            ) {
                refreshStats(lifecycleOwner)
            }
        }
    }

    /**
     * Shows loading for one second, then checks the network again. If still offline it only clears
     * loading. If online it calls navigateBack and then openFixScreen, which calls navigateBack
     * once more, so two back navigations happen.
     */
    private fun refreshStats(lifecycleOwner: LifecycleOwner) {
        viewModelScope.launch {
            loadingState.emit(true)
            delay(timeMillis = 1000)
            loadingState.emit(false)
            if (NetworkUtils.isNetworkAvailable(context)) {
                router.navigateBack()
                openFixScreen(lifecycleOwner)
            }
        }
    }
}
