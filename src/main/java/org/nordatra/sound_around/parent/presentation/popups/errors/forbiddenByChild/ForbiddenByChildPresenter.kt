/*
 * The presenter for the popup that asks about the child app. On attach it sets the title from the
 * configured child app name. The question button opens one of two articles, chosen by a market
 * flag fixed at construction. The help button opens the support FAQ for the no-mic-access screen
 * with the current child's id. Apart from its injected values, it keeps no state.
 */
package org.nordatra.sound_around.parent.presentation.popups.errors.forbiddenByChild

import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.child.api.ChildProvider
import org.nordatra.config.ConfigProvider
import org.nordatra.support.api.SupportScreenName

internal class ForbiddenByChildPresenter(
    dependency: BasePresenterDependency,
    private val configProvider: ConfigProvider,
    private val childProvider: ChildProvider,
    private val isRuMarket: Boolean
) : BasePresenter<ForbiddenByChildContract.View>(dependency), ForbiddenByChildContract.Presenter {

    override fun attach(view: ForbiddenByChildContract.View) {
        // The base attach runs first, and the title is then set through the non-null argument
        // rather than the nullable view property.
        super.attach(view)
        view.setChildAppName(configProvider.config.childAppName)
    }

    override fun onQuestionClicked() {
        // When isRuMarket is true the RU article is chosen, and when it is false the global one.
        val articleUrl = if (isRuMarket) {
            ARTICLE_URL_RU
        } else {
            ARTICLE_URL_GLOBAL
        }
        // Nothing happens if the click arrives while no view is attached.
        view?.openWebPage(articleUrl)
    }

    override fun onGetHelpClicked() {
        // The child id is null when no child is current.
        view?.openFaq(childProvider.current?.childId, SupportScreenName.NO_MIC_ACCESS)
    }

    private companion object {

        const val ARTICLE_URL_GLOBAL = "https://kids-tracker.example/blog/en/how-to-negotiate-with-the-kid-about-installing-a-program-that-shows-his-location"
        const val ARTICLE_URL_RU = "https://kids-tracker-ru.example/blog/ru/kak-obsudit-s-rebenkom-ustanovku-programmy-dlya-gps-trekinga"
    }
}
