/*
 * Runs the warning screen for a child whose warning type is UNINSTALLED. On attach it marks the
 * warning shown, requests a reconnect code for childId and fills in the title and subtitle. On
 * detach it marks the warning closed. While the screen is started, it watches the child's warning
 * and closes the view once the warning is gone or has another type. The loaded code is kept in a
 * field so the send action can build its share text, and the help, copy, send and close clicks are
 * reported to analytics.
 */
package org.nordatra.warnings.parent.ui.uninstalled

import android.util.Patterns

import androidx.lifecycle.viewModelScope

import java.util.Locale

import kotlinx.coroutines.launch

import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.base.utils.ext.applyIoUiStandard
import org.nordatra.config.ConfigProvider
import org.nordatra.family.parent.ConnectChildInteractor
import org.nordatra.utils.LocaleUtils
import org.nordatra.warnings.parent.R
import org.nordatra.warnings.parent.api.model.WarningType
import org.nordatra.warnings.parent.data.AnalyticsFacade
import org.nordatra.warnings.parent.data.ScreenClickAction
import org.nordatra.warnings.parent.domain.WarningsInternalInteractor

internal class UninstalledPingoPresenter(
    private val childId: String,
    private val connectInteractor: ConnectChildInteractor,
    private val dependency: BasePresenterDependency,
    private val configProvider: ConfigProvider,
    private val analyticsFacade: AnalyticsFacade,
    private val warningsInteractor: WarningsInternalInteractor
) : BasePresenter<UninstalledPingoContract.View>(
    dependency
),
    UninstalledPingoContract.Presenter {

    /**
     * Null until startReconnectingPhone returns, and it stays null if that call throws.
     */
    private var code: String? = null
    private val warningType = WarningType.UNINSTALLED

    override fun attach(view: UninstalledPingoContract.View) {
        super.attach(view)
        warningsInteractor.setWarningShown(WarningType.UNINSTALLED)
        loadResetCode()
        displayTitle()
        displaySubtitle()
        analyticsFacade.trackWarningsScreenShown(warningType)
    }

    override fun onStart() {
        super.onStart()
        // Subscribed again on every start, because disposeOnStop ends the subscription on each
        // stop.
        observeWarningsResolution()
    }

    private fun observeWarningsResolution() {
        warningsInteractor.observeWarning(childId, 10000L)
            .applyIoUiStandard()
            .subscribe { warning ->
                if (warning.isPresent.not() || warning.get().type != WarningType.UNINSTALLED) {
                    view?.close()
                }
            }.disposeOnStop()

    }

    private fun loadResetCode() {
        view?.showProgress(true)
        viewModelScope.launch(defaultCoroutineExceptionHandler) {
            val code = try {
                connectInteractor.startReconnectingPhone(childId)
            } finally {
                view?.showProgress(false)
            }
            // Only the displayed copy is uppercased with the default locale. For example, "ab12"
            // is shown as "AB12", while the field keeps "ab12" for the share text.
            view?.showCode(code.uppercase(Locale.getDefault()))
            this@UninstalledPingoPresenter.code = code
        }
    }

    override fun onSendLinkClicked() {
        // While code is null nothing is shared, but the click is still tracked below.
        code?.also { code ->
            val sharedText = dependency.context.getString(R.string.share_link_connect_to_family_child_and_parent_first, code)
            // If the formatted string contains no URL match, it is shared unchanged.
            val shareLink = configProvider.config.childAppLink
            // any web link in the text is replaced with the configured child app link
            view?.shareCodeLink(
                sharedText.replace(
                    Patterns.WEB_URL.pattern().toRegex(),
                    shareLink
                )
            )
        }
        analyticsFacade.trackWarningsScreenClicked(warningType, ScreenClickAction.SEND_LINK)
    }

    private fun displayTitle() {
        view?.displayTitle(
            context.getString(
                R.string.uninstall_warning_title,
                configProvider.config.childAppName
            )
        )
    }

    private fun displaySubtitle() {
        view?.displaySubtitle(
            context.getString(
                R.string.uninstall_warning_subtitle,
                configProvider.config.childAppName
            )
        )
    }

    override fun onCopyCodeClicked() {
        analyticsFacade.trackWarningsScreenClicked(warningType, ScreenClickAction.COPY_CODE)
    }

    override fun onClosedByUser() {
        analyticsFacade.trackWarningsScreenClicked(warningType, ScreenClickAction.CLOSE)
    }

    /**
     * Any error message passed to onException is shown through the view.
     */
    override fun onException(errorMessage: String) {
        view?.showError(errorMessage)
    }

    override fun onClickNegotiate() {
        // A Russian locale gets the Russian article, and every other locale gets the global one.
        val articleUrl = if (LocaleUtils.isRuLocale()) {
            ARTICLE_URL_RU
        } else {
            ARTICLE_URL_GLOBAL
        }
        view?.openUrl(articleUrl)
        analyticsFacade.trackWarningsScreenClicked(warningType, ScreenClickAction.HELP)
    }

    override fun onClickClose() {
        // Closing with this button reports no analytics. CLOSE is tracked only through
        // onClosedByUser.
        view?.close()
    }

    override fun detach() {
        super.detach()
        // Pairs with setWarningShown in attach and runs after the base detach.
        warningsInteractor.setWarningClosed(WarningType.UNINSTALLED)
    }

    companion object {

        private const val ARTICLE_URL_RU =
            "https://articles-ru.example/blog/ru/kak-obsudit-s-rebenkom-ustanovku-programmy-dlya-gps-trekinga"

        private const val ARTICLE_URL_GLOBAL =
            "https://articles-global.example/blog/en/how-to-negotiate-with-the-kid-about-installing-a-program-that-shows-his-location"

    }

}
