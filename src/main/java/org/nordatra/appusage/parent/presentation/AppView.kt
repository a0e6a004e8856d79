package org.nordatra.appusage.parent.presentation

import android.content.Context
import android.graphics.BlurMaskFilter
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import org.nordatra.appusage.parent.impl.R
import org.nordatra.tenetds.R.drawable
import unnamed.AppWithUsage
import unnamed.BlockState
import unnamed.dp

/**
 * One app of a child's usage list: its name, the time used and the block status button (the
 * anchor of the block menu, blockStatusImageView). A hidden row (the statistics not bought) blurs
 * its texts.
 */
class AppView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val nameText = TextView(context)
    private val durationText = TextView(context)
    private val blockStatusImage = ImageView(context).apply { id = R.id.blockStatusImageView }
    private var onLockClickAction: (() -> Unit)? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setPadding(dp(16), dp(12), dp(16), dp(12))
        addView(LinearLayout(context).apply {
            orientation = VERTICAL
            addView(nameText)
            addView(durationText)
        }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(blockStatusImage, LayoutParams(dp(40), dp(40)))
        blockStatusImage.setOnClickListener { onLockClickAction?.invoke() }
    }

    fun setState(state: State) {
        val app = state.androidApp
        nameText.text = app.app.name
        durationText.text = state.duration
        durationText.visibility = if (state.isDurationVisible) View.VISIBLE else View.GONE
        val blur = if (state.isHidden) BlurMaskFilter(dp(6).toFloat(), BlurMaskFilter.Blur.NORMAL) else null
        listOf(nameText, durationText).forEach {
            it.setLayerType(if (blur != null) LAYER_TYPE_SOFTWARE else LAYER_TYPE_NONE, null)
            it.paint.maskFilter = blur
        }
        // An app blocked on its own, or with the phone while the phone is blocked, shows the lock.
        val isLocked = app.isBlocked || (!app.isExcludedFromPhoneBlock && state.blockState is BlockState.Blocked)
        blockStatusImage.setImageResource(if (isLocked) drawable.ic_24_lock_2 else drawable.ic_24_unlock)
        blockStatusImage.visibility = if (state.isBlockButtonVisible && app.canBlock) View.VISIBLE else View.GONE
        blockStatusImage.isEnabled = state.isBlockAvailable
        isEnabled = state.isEnabled
    }

    fun setOnLockClickAction(action: () -> Unit) {
        onLockClickAction = action
    }

    enum class LockButtonStyle { MDM, POPUP }

    data class State(
        val androidApp: AppWithUsage,
        val blockState: BlockState,
        val duration: String,
        val isBlockButtonVisible: Boolean,
        val isVpnMode: Boolean,
        val isHidden: Boolean,
        val lockButtonStyle: LockButtonStyle,
        val isDurationVisible: Boolean,
        val isBlockAvailable: Boolean,
        val isEnabled: Boolean,
    )
}
