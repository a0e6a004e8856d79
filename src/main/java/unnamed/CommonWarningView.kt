package unnamed

import org.nordatra.base.mvp.MvpView

/**
 * The full-height warning sheet (CommonWarningFragment) as its presenter fills it: picture, texts and
 * two buttons, the support page, closing, and the action a retry runs.
 */
interface CommonWarningView : MvpView {
    fun provideRetryAction(): (() -> Unit)?
    fun updateRetryAction(action: (() -> Unit)?)
    fun providePresenter(): CommonWarningPresenter
    fun initPresenter()
    fun close()
    fun openSupport(childId: String, screenName: String)
    fun setIllustration(illustrationType: IllustrationType)
    fun setTitle(text: String)
    fun setDescription(text: String)
    fun setAdditionalText(text: String?)
    fun setSecondaryButton(text: String?, onClick: (() -> Unit)?)
    fun setMainButton(text: String, onClick: () -> Unit)
}
