package org.nordatra.app.newarch.screen.phonecall.finish

import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.family.parent.ChildrenUtils
import unnamed.CallFinishView

/**
 * The sheet after the parent's call to the selected child (the fragment's AfterCallPopupPresenter, CallModule's
 * CallFinishPresenter): listening offers the sound around an Android phone or a watch's call back, and the loud
 * signal sounds on a phone; what the child's device cannot do is hidden.
 */
class CallFinishPresenter(
    basePresenterDependency: BasePresenterDependency,
    private val childrenUtils: ChildrenUtils,
) : BasePresenter<CallFinishView>(basePresenterDependency) {

    override fun attach(view: CallFinishView) {
        super.attach(view)
        val child = childrenUtils.getSelectedChild()
        if (!child.isAndroid() && !child.isWatch()) view.hidePrimaryAction()
        if (child.isWatch()) view.hideSecondaryAction()
    }

    fun onAudioMonitoringClick() {
        view?.openChildApp(childrenUtils.getSelectedChild())
    }

    fun onLoudSignalClick() {
        view?.closeForChild(childrenUtils.getSelectedChild())
    }
}
