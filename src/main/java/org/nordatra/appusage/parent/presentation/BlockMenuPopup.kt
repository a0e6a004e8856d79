/*
 * Shows a three-option lock menu next to the block-status icon of a visible app row. showBlockMenu
 * finds the row's icon and sums offsets to get the anchor position. showPopup measures the menu,
 * wires each button to report its LockMode and close the popup, and places it left of the anchor.
 * Because dismissing fires the dismiss listener, a choice reports onTypeChosen first and then
 * onDismissed.
 */
package org.nordatra.appusage.parent.presentation

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.RecyclerView
import org.nordatra.appusage.parent.impl.R
import org.nordatra.appusage.parent.presentation.root.list.UsagesItem
import org.nordatra.tenetds.R.drawable
import unnamed.BlockMenuBinding
import unnamed.BlockState
import unnamed.LockMode
import unnamed.dp

fun showBlockMenu(
    recyclerView: RecyclerView,
    item: UsagesItem.App,
    position: Int,
    onTypeChosen: (LockMode) -> Unit,
    onDismissed: () -> Unit,
) {
    val isPhoneBlocked = item.state.blockState is BlockState.Blocked
    // If the row is not currently laid out, for example scrolled away, nothing is shown and
    // neither callback runs.
    val itemView = recyclerView.findViewHolderForAdapterPosition(position)?.itemView ?: return
    val view = itemView.findViewById<View>(R.id.blockStatusImageView) ?: return
    // The position adds the icon's offset in the row, the row's offset in the list and the list's
    // offset in its own parent.
    val anchorViewY = recyclerView.y + itemView.y + view.y
    val anchorViewX = recyclerView.x + itemView.x + view.x
    val anchorViewHeight = view.measuredHeight
    showPopup(
        recyclerView,
        anchorViewX,
        anchorViewY,
        anchorViewHeight,
        isPhoneBlocked,
        onTypeChosen,
        onDismissed
    )
}

private fun showPopup(
    parent: View,
    anchorViewX: Float,
    anchorViewY: Float,
    anchorViewHeight: Int,
    isPhoneBlocked: Boolean,
    onTypeChosen: (LockMode) -> Unit,
    onDismissed: () -> Unit,
) {
    val binding = BlockMenuBinding.inflate(LayoutInflater.from(parent.context), null, false)
    val root = binding.root
    // Measuring up front gives the popup's size, which the placement below needs before it is
    // shown.
    root.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
    val width = root.measuredWidth
    val height = root.measuredHeight

    // The icon on the lock-with-phone option reflects whether the app is currently blocked.
    binding.lockWithPhoneButton.setIcon(
        if (isPhoneBlocked) {
            drawable.ic_24_lock_2
        } else {
            drawable.ic_24_unlock
        }
    )

    val popupWindow = PopupWindow(
        binding.root,
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT,
        true
    ).apply {
        binding.alwaysBlockButton.setOnClickListener {
            handleAlwaysBlocked(onTypeChosen, this, it)
        }
        binding.lockWithPhoneButton.setOnClickListener {
            handleLockWithPhone(onTypeChosen, this, it)
        }
        binding.alwaysAllowButton.setOnClickListener {
            handleAlwaysAllowed(onTypeChosen, this, it)
        }
        setOnDismissListener { handleDismissed(onDismissed) }
    }
    val margin = 8.dp
    // Place the popup to the left of the anchor, vertically centred on it
    val x = anchorViewX - width + root.paddingRight - margin
    // The subtraction uses integer division, e.g. anchor y 500, menu height 300 and icon height 60
    // give 500 - 120 = 380.
    val y = anchorViewY - (height - anchorViewHeight) / 2
    popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, x.toInt(), y.toInt())
}

/**
 * Each handler reports its mode and then dismisses. The dismissal triggers handleDismissed, so
 * onDismissed always follows onTypeChosen.
 */
private fun handleAlwaysBlocked(onTypeChosen: (LockMode) -> Unit,
                                popupWindow: PopupWindow, view: View) {
    onTypeChosen.invoke(LockMode.ALWAYS_BLOCKED)
    popupWindow.dismiss()
}

private fun handleLockWithPhone(onTypeChosen: (LockMode) -> Unit,
                                popupWindow: PopupWindow, view: View) {
    onTypeChosen.invoke(LockMode.LOCK_WITH_PHONE)
    popupWindow.dismiss()
}

private fun handleAlwaysAllowed(onTypeChosen: (LockMode) -> Unit,
                                popupWindow: PopupWindow, view: View) {
    onTypeChosen.invoke(LockMode.ALWAYS_ALLOWED)
    popupWindow.dismiss()
}

/**
 * Runs on every dismissal, whether from a button or from closing the popup without a choice.
 */
private fun handleDismissed(onDismissed: () -> Unit) {
    onDismissed.invoke()
}
