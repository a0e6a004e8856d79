/*
 * Runs the watch battery-mode picker. It offers three energy options and preselects one from the
 * child's locally stored settings. The view gets the list on attach, and onItemChecked changes
 * only the in-memory choice. onClickSave makes blocking server calls on the networking scheduler
 * and writes each accepted change into UserSettings before the view closes.
 */
package org.nordatra.app.newarch.screen.watchenergy

import io.reactivex.Single
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.R
import org.nordatra.app.api.user.SetSetting
import org.nordatra.app.api.watch.SetUploadInterval
import org.nordatra.app.classes.UserSettings
import org.nordatra.app.newarch.abs.LocalSchedulers
import org.nordatra.auth.UserManager
import org.nordatra.base.errors.ServerException
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.family.parent.Child
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.utils.Const
import timber.log.Timber

class WatchEnergyPresenter(
    dependency: BasePresenterDependency,
    private val child: Child,
    private val childrenInteractor: ChildrenInteractor,
    private val userManager: UserManager
) : BasePresenter<WatchEnergyContract.View>(dependency), WatchEnergyContract.Presenter {

    /**
     * Built once per presenter from string resources; the low option's description takes the
     * parent app title as a format argument.
     */
    private val data = listOf<EnergyItem>(
        EnergyItem(context.getString(R.string.watch_energy_medium_title), context.getString(R.string.watch_energy_medium_description), EnergyType.MEDIUM),
        EnergyItem(context.getString(R.string.watch_energy_high_title), context.getString(R.string.watch_energy_high_description), EnergyType.HIGH),
        EnergyItem(context.getString(R.string.watch_energy_low_title), context.getString(R.string.watch_energy_low_description, context.getString(R.string.parent_app_title)), EnergyType.LOW)
    )
    /**
     * Set in init and changed only by onItemChecked; nothing reaches the server until onClickSave.
     */
    private var selectedType: EnergyType

    init {
        val interval = UserSettings.getInterval(child)
        // Exact route takes priority: HIGH whenever it is enabled, whatever the interval.
        selectedType = when {
            UserSettings.isExactRouteEnabled(child) -> EnergyType.HIGH
            // Example: a stored 86400 with exact route off gives LOW; 72000 or no stored interval
            // gives MEDIUM.
            interval != null && interval.toInt() >= 86400 -> EnergyType.LOW
            else -> EnergyType.MEDIUM
        }

        analytics.track(AnalyticsEvent.Empty("watch_battery_mode_popup_open"))
    }

    override fun attach(view: WatchEnergyContract.View) {
        super.attach(view)

        view.showData(data, selectedType)
    }

    override fun onItemChecked(item: EnergyItem) {
        selectedType = item.type
        analytics.track(AnalyticsEvent.Empty(item.type.analyticEvent))
    }

    override fun onClickSave() {
        // HIGH only turns exact route on and leaves the interval as it is. The other two modes set
        // the interval first, so a failed interval call leaves the route unchanged, but a failed
        // route call keeps the new interval.
        val action = when (selectedType) {
            EnergyType.HIGH -> Single.fromCallable {
                updateRoute(true)
            }
            EnergyType.MEDIUM -> Single.fromCallable {
                updateInterval(72000) // 20 hours
                updateRoute(false)
            }
            EnergyType.LOW -> Single.fromCallable {
                updateInterval(86400) // 24 hours
                updateRoute(false)
            }
        }

        // Progress is hidden only on error; on success the view closes instead.
        view?.showProgress(true)
        val disposable = action
            .subscribeOn(LocalSchedulers.networking())
            .observeOn(LocalSchedulers.mainThread())
            .subscribe(
                {
                    view?.close()
                }, { error ->
                    Timber.e(error, "Failed to update settings")
                    view?.showProgress(false)
                    view?.showError(errorMessageProvider.getErrorMessage(error))
                }
            )

        disposeOnCleared(disposable)
    }

    private fun updateRoute(isOn: Boolean) {
        val task = SetSetting(userManager.user!!, child.childId!!, Const.SETTING_EXACT_ROUTE, if (isOn) "1" else "0")

        val response = task.execute()
        // A non-zero code becomes a ServerException, which goes to the subscribe error branch and
        // skips the local updates below.
        if (response.code != 0) {
            throw ServerException(0, null)
        }

        // The local cache and the interactor change only after the server accepts the setting.
        UserSettings.setExactRoute(child, isOn)
        childrenInteractor.updateExactRoute(child)
    }

    private fun updateInterval(value: Int) {
        val task = SetUploadInterval(userManager.user!!, child.childId!!, value.toString())

        val response = task.execute()
        if (response.code != 0) {
            throw ServerException(0, null)
        }

        // Stored as the same string sent to the server, which init later reads back with toInt.
        UserSettings.setInterval(child, value.toString())
    }
}
