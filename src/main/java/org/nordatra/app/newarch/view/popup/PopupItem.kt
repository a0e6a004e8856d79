package org.nordatra.app.newarch.view.popup

import android.view.View
import androidx.annotation.LayoutRes

/** A page of a pop-up's pager: the layout that shows it, and how it fills that layout's view. */
interface PopupItem {

    @LayoutRes
    fun getLayoutRes(): Int

    fun bind(view: View)
}
