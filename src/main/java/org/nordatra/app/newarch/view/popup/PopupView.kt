package org.nordatra.app.newarch.view.popup

import org.nordatra.base.mvp.MvpView

/** A paged pop-up's screen: it shows the pages its presenter gives it. */
interface PopupView<I : PopupItem> : MvpView {
    fun setItems(items: List<I>)
}
