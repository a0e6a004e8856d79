package org.nordatra.warnings.parent.ui.warningStatus

import android.content.Context
import androidx.lifecycle.ViewModel
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import org.nordatra.base.utils.ext.applyIoUiStandard
import org.nordatra.family.parent.ChildrenUtils
import org.nordatra.warnings.parent.R
import org.nordatra.warnings.parent.api.WarningsInteractor
import org.nordatra.warnings.parent.api.WarningsStarter
import org.nordatra.warnings.parent.api.model.Warning
import org.nordatra.warnings.parent.api.model.WarningType

/**
 * The selected child's current warning for the map's status card: shown while there is one the app
 * knows, opened through [WarningsStarter] on a click. Polls only between [start] and [stop].
 */
internal class WarningStatusViewModel(
    private val context: Context,
    private val childrenUtils: ChildrenUtils,
    private val warningsInteractor: WarningsInteractor,
    private val warningsStarter: WarningsStarter
) : ViewModel() {

    private val warning = MutableStateFlow<Warning?>(null)
    private var disposable: Disposable? = null

    val visibleFlow: Flow<Boolean> = warning.map { it != null }

    val textFlow: Flow<String> = warning.filterNotNull().map { titleOf(it.type) }

    fun start() {
        disposable?.dispose()
        disposable = warningsInteractor.observeWarning(childrenUtils.getSelectedChildId())
            .applyIoUiStandard()
            .subscribe(
                { current -> warning.value = current.orElse(null)?.takeIf { it.type != WarningType.NOT_SUPPORTED } },
                { warning.value = null }
            )
    }

    fun stop() {
        disposable?.dispose()
        disposable = null
    }

    fun onCardClick() {
        warning.value?.let { warningsStarter.open(childrenUtils.getSelectedChildId(), it) }
    }

    /** The same texts as the child's status on the map's child card (BottomView). */
    private fun titleOf(type: WarningType): String = when (type) {
        WarningType.STALE -> context.getString(R.string.warning_status_stale)
        WarningType.DISCHARGED_PHONE -> context.getString(R.string.warning_status_phone_discharged)
        WarningType.DISCHARGED_WATCH -> context.getString(R.string.warning_status_watch_discharged)
        WarningType.UNINSTALLED -> context.getString(R.string.children_list_activity_item_child_status_app_removed)
        WarningType.OLD_WATCH_COORD -> context.getString(R.string.children_list_activity_item_child_status_no_watch_actual_location)
        WarningType.OLD_PHONE_COORD -> context.getString(R.string.children_list_activity_item_child_status_no_phone_actual_location)
        else -> context.getString(R.string.children_list_activity_item_child_status_has_warnings)
    }

    override fun onCleared() {
        stop()
    }
}
