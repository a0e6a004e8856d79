/*
 * Presenter for the instructions screen shown while a warning stays unresolved. On attach it logs
 * analytics, adapts the view to the child's platform and sets the child app name. From start to
 * stop it watches the child's warning and closes the view once the warning clears or changes type.
 * Detach marks the warning type closed.
 */
package org.nordatra.warnings.parent.ui.instructions

import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.base.utils.ext.applyIoUiStandard
import org.nordatra.child.api.ChildProvider
import org.nordatra.config.ConfigProvider
import org.nordatra.warnings.parent.api.model.Warning
import org.nordatra.warnings.parent.data.AnalyticsFacade
import org.nordatra.warnings.parent.domain.WarningsInternalInteractor

internal class SetupChildInstructionsPresenter(
    dependency: BasePresenterDependency,
    private val warning: Warning,
    private val childId: String,
    private val warningsInteractor: WarningsInternalInteractor,
    private val childProvider: ChildProvider,
    private val analyticsFacade: AnalyticsFacade,
    private val configProvider: ConfigProvider,
) : BasePresenter<SetupChildInstructionsContract.View>(dependency),
    SetupChildInstructionsContract.Presenter {

    private val supportScreenName: String = warning.screenName

    override fun attach(view: SetupChildInstructionsContract.View) {
        super.attach(view)
        analyticsFacade.trackWarningsNotFixedShown()

        // The child is looked up twice. An unknown child, or one that is neither Android nor iOS,
        // leaves the view without either adaptation.
        if (childProvider.getById(childId)?.isAndroid() == true) {
            view.adaptToAndroid()
        } else if (childProvider.getById(childId)?.isIOS() == true) {
            view.adaptToIos()
        }

        view.setChildAppName(configProvider.config.childAppName)
    }

    override fun onStart() {
        super.onStart()
        observeWarningsResolution()
    }

    private fun observeWarningsResolution() {
        warningsInteractor
            .observeWarning(childId, 10000L)
            .applyIoUiStandard()
            .subscribe { warning ->
                if (!warning.isPresent || warning.get().type != this.warning.type) {
                    view?.close()
                }
            }.disposeOnStop()
    }

    override fun onGetHelp() {
        analyticsFacade.trackWarningsNotFixedHelpClicked()
        view?.openSupport(childId, supportScreenName)
    }

    override fun detach() {
        super.detach()
        warningsInteractor.setWarningClosed(warning.type)
    }

}
