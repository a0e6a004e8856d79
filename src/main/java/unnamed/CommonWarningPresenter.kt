package unnamed

import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.utils.ext.applyIoUiStandard
import org.nordatra.config.ConfigProvider
import org.nordatra.warnings.parent.R
import org.nordatra.warnings.parent.api.WarningsStarter
import org.nordatra.warnings.parent.api.model.WarningType
import org.nordatra.warnings.parent.data.AnalyticsFacade
import org.nordatra.warnings.parent.data.ScreenClickAction
import org.nordatra.warnings.parent.domain.WarningsInternalInteractor

/** What CommonWarningFragment is opened with (its arguments, in the order it reads them). */
data class CommonWarningParams(
    val warningType: WarningType,
    val fromFunction: WarningsStarter.FromFunction,
    val screenName: String,
    val memberId: Long,
    val referrer: String?,
    val isFromStats: Boolean
)

interface CommonWarningPresenter : MvpPresenter<CommonWarningView> {
    /** Fills the sheet for its warning. */
    fun init()
    /** Runs the check that failed again. */
    fun retry()
}

/**
 * One warning of the child's phone: its picture, title and description, the function it keeps from
 * working, "done" (checks again; a warning that is gone closes the sheet) and "help" (the support page
 * for the warning's screen).
 */
internal class CommonWarningPresenterImpl(
    dependency: BasePresenterDependency,
    private val params: CommonWarningParams,
    private val warningsInteractor: WarningsInternalInteractor,
    private val analyticsFacade: AnalyticsFacade,
    private val configProvider: ConfigProvider
) : BasePresenter<CommonWarningView>(dependency), CommonWarningPresenter {

    private val childId: String get() = params.memberId.toString()

    override fun init() {
        val type = params.warningType
        val childAppName = configProvider.config.childAppName
        view?.setIllustration(
            if (type == WarningType.DISCHARGED_PHONE || type == WarningType.DISCHARGED_WATCH) IllustrationType.CR_PHONE_2
            else IllustrationType.CR_CONFUSION
        )
        when (type) {
            WarningType.DISCHARGED_PHONE -> {
                view?.setTitle(context.getString(R.string.warnings_phone_dischardged_title))
                view?.setDescription(context.getString(R.string.warnings_phone_dischardged_description))
            }
            WarningType.DISCHARGED_WATCH -> {
                view?.setTitle(context.getString(R.string.warnings_watch_dischardged_title))
                view?.setDescription(context.getString(R.string.warnings_watch_dischardged_description))
            }
            WarningType.STALE -> {
                view?.setTitle(context.getString(R.string.warnings_stale_title))
                view?.setDescription(context.getString(R.string.warnings_stale_description))
            }
            else -> {
                view?.setTitle(context.getString(R.string.warnings_need_phone_setup_title, childAppName))
                view?.setDescription(context.getString(R.string.warnings_resolve_problems_on_childs_phone, childAppName))
            }
        }
        view?.setAdditionalText(
            when (params.fromFunction) {
                WarningsStarter.FromFunction.SIGNAL -> context.getString(R.string.warnings_function_signal_doesnt_work)
                WarningsStarter.FromFunction.STATISTICS -> context.getString(R.string.warnings_function_app_statistics_doesnt_work)
                WarningsStarter.FromFunction.GEO -> null
            }
        )
        view?.setMainButton(context.getString(R.string.warnings_done)) { onDoneClicked() }
        view?.setSecondaryButton(context.getString(R.string.warnings_get_help)) { onHelpClicked() }

        analyticsFacade.trackWarningsScreenShown(type)
        warningsInteractor.setWarningShown(type)
    }

    override fun retry() {
        onDoneClicked()
    }

    private fun onDoneClicked() {
        analyticsFacade.trackWarningsScreenClicked(params.warningType, ScreenClickAction.DONE)
        warningsInteractor.forceUpdate(childId)
            .applyIoUiStandard()
            .subscribe({
                val current = warningsInteractor.getCurrentWarning(childId)
                if (!current.isPresent || current.get().type != params.warningType) {
                    warningsInteractor.setWarningClosed(params.warningType)
                    view?.close()
                }
            }, {
                // The check failed: a retry runs it again.
                view?.updateRetryAction { retry() }
            }).disposeOnDetach()
    }

    private fun onHelpClicked() {
        analyticsFacade.trackWarningsScreenClicked(params.warningType, ScreenClickAction.HELP)
        view?.openSupport(childId, params.screenName)
    }
}
