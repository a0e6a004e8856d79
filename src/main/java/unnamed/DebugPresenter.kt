package unnamed

import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency

/**
 * Presenter of the debug screen: one switch, and a button that flips it. The state outlives the
 * view, so a new view gets it on attach.
 */
class DebugPresenter(dependency: BasePresenterDependency) : BasePresenter<Switchable>(dependency) {

    private var isEnabled = false

    override fun attach(view: Switchable) {
        super.attach(view)
        view.setEnabled(isEnabled)
    }

    fun onToggleChanged(isChecked: Boolean) {
        isEnabled = isChecked
    }

    fun onButtonClick() {
        view?.setEnabled(!isEnabled)
    }
}
