/*
 * Chooses what the second error screen shows. When the arguments carry a title, it shows that text
 * under the type 2 icon. When they don't, it checks the network in the background and shows either
 * a server error (connected) or an internet error (not connected), and logs which one was shown.
 * The chosen kind is kept in isInternetConnectionError, so a repeat click logs the matching event
 * before the view sets its result.
 */
package org.nordatra.app.newarch.screen.errorScreen2

import io.reactivex.Single

import java.util.concurrent.TimeUnit

import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.app.R
import org.nordatra.app.newarch.utils.extensions.EMPTY
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.base.utils.ext.applyIoUiStandard
import org.nordatra.network.NetworkUtils

import timber.log.Timber

class ErrorScreen2Presenter(
    private val dependency: BasePresenterDependency,
    private val analyticsTracker: AnalyticsTracker,
) : BasePresenter<ErrorScreen2Contract.View>(dependency = dependency), ErrorScreen2Contract.Presenter {

    /**
     * Set on every screen setup. It becomes true only when the network check reports no
     * connection, and only onRepeatClick reads it.
     */
    private var isInternetConnectionError = false

    override fun onViewCreated(args: ErrorScreen2Args) {
        // Only the title decides the branch: a description without a title is ignored, and the
        // network check runs instead.
        when (args.title) {
            null -> checkNetworkAvailable()
            else -> setupErrorScreen(args)
        }
    }

    override fun onRepeatClick() {
        when {
            isInternetConnectionError -> {
                analyticsTracker.trackEmpty("pingo_screen_internet_error_clicked_repeat", true)
            }
            else -> {
                analyticsTracker.trackEmpty("pingo_screen_server_error_clicked_repeat", true)
            }
        }
        view?.setResult()
    }

    private fun setupErrorScreen(args: ErrorScreen2Args) {
        isInternetConnectionError = false
        view?.setIcon(R.drawable.ic_error_screen_2_type_2)
        // The !! holds because onViewCreated calls this method only for a non-null title. A null
        // description is shown as empty text.
        view?.setTitle(args.title!!)
        view?.setDescription(args.description ?: String.EMPTY)
    }

    private fun checkNetworkAvailable() {
        // With the 200 ms limit, a probe that takes 500 ms ends in a timeout error, so the answer
        // comes from isConnected and not from the probe.
        val single = Single.fromCallable {
            NetworkUtils.isInternetConnectionOk()
        }
            .timeout(200L, TimeUnit.MILLISECONDS)
            // If the check fails or times out, fall back to the device connectivity state
            .onErrorReturn { NetworkUtils.isConnected(dependency.context) }
        single.applyIoUiStandard()
            .subscribe(
                { isConnected ->
                    if (isConnected) {
                        isInternetConnectionError = false
                        analyticsTracker.trackEmpty("pingo_screen_server_error_shown", true)
                        view?.setIcon(R.drawable.ic_error_screen_2_type_2)
                        view?.setTitle(context.getString(R.string.voice_helper_error_title_2))
                        view?.setDescription(context.getString(R.string.voice_helper_error_description_2))
                    } else {
                        isInternetConnectionError = true
                        analyticsTracker.trackEmpty("pingo_screen_internet_error_shown", true)
                        view?.setIcon(R.drawable.ic_error_screen_2_type_1)
                        view?.setTitle(context.getString(R.string.voice_helper_error_title_1))
                        view?.setDescription(context.getString(R.string.voice_helper_error_description_1))
                    }
                },
                { throwable -> Timber.e(throwable) }
            )
            .disposeOnDetach()
    }
}
