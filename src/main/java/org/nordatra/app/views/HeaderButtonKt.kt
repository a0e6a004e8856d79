/*
 * Adds a HeaderButton to any ViewGroup through addChild, passing the optional configurator along.
 */
@file:JvmName("HeaderButtonKt")

package org.nordatra.app.views

import android.view.ViewGroup
import ru.hnau.androidutils.context_getters.DrawableGetter
import ru.hnau.androidutils.ui.drawer.ripple.info.RippleDrawInfo
import ru.hnau.androidutils.ui.view.utils.apply.addChild

fun <G : ViewGroup> G.addHeaderButton(
    icon: DrawableGetter,
    rippleDrawInfo: RippleDrawInfo,
    onClicked: () -> Unit,
    viewConfigurator: ((HeaderButton) -> Unit)? = null,
    isRtl: Boolean = false
) {
    addChild(
        child = HeaderButton(context, icon, rippleDrawInfo, onClicked).apply {
            // Flipping around the Y axis mirrors the whole view, icon and ripple alike, for
            // right-to-left layouts.
            if(isRtl) rotationY = 180f
        },
        viewConfigurator = viewConfigurator
    )
}
