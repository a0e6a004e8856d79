package org.nordatra.base.mvp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.nordatra.base.R

/**
 * Screen shown as a sheet over the screens: the subclass layout (getLayoutId) sits in the sheet
 * (behaviorViewId) of the container layout, over a background (darkBgId) that darkens as the sheet
 * comes up. Hiding the sheet, a tap on the background or back closes the screen.
 */
abstract class BaseMvpFullBottomSheetFragment<V, P>(
    @IdRes private val darkBgId: Int = R.id.darkBg,
    @LayoutRes private val containerLayoutId: Int = R.layout.layout_bottomsheet_dialog_container_parent,
    @IdRes private val behaviorViewId: Int = R.id.behaviorView,
    @IdRes private val contentContainerId: Int = R.id.container,
) : BaseMvpFragment<V, P>() {

    abstract fun getLayoutId(): Int

    private var behavior: BottomSheetBehavior<View>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(containerLayoutId, container, false)
        val sheet = root.findViewById<ViewGroup>(behaviorViewId)
        val content = sheet.findViewById<ViewGroup>(contentContainerId) ?: sheet
        val contentView = inflater.inflate(getLayoutId(), content, false)
        content.addView(contentView)
        onCreateContentView(contentView)
        return root
    }

    /** Called with the subclass layout once it is inflated, before onViewCreated. */
    protected open fun onCreateContentView(view: View) = Unit

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val darkBg = view.findViewById<View>(darkBgId)
        darkBg.setOnClickListener { dismiss() }
        behavior = BottomSheetBehavior.from(view.findViewById<View>(behaviorViewId)).apply {
            skipCollapsed = true
            state = BottomSheetBehavior.STATE_EXPANDED
            addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) dismiss()
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    // The offset runs from -1 (hidden) to 0 (collapsed) and 1 (expanded).
                    darkBg.alpha = ((slideOffset + 1f) / 2f).coerceIn(0f, 1f)
                }
            })
        }
        darkBg.alpha = 1f
    }

    /**
     * Closes the screen; a screen that is already closing is left as it is. A screen that the navigator opened is
     * its back-stack entry (named by its tag): leaving that entry brings back the screen it replaced.
     */
    open fun dismiss() {
        if (!isAdded || isRemoving) return
        val manager = parentFragmentManager
        val inStack = tag != null && (0 until manager.backStackEntryCount).any { manager.getBackStackEntryAt(it).name == tag }
        // A back stack cannot be popped once the state is saved; the screen is then only removed, as before.
        if (inStack && !manager.isStateSaved) {
            manager.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        } else {
            manager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
        onDismissed()
    }

    /** Called once the screen is closed by dismiss(). */
    protected open fun onDismissed() = Unit

    override fun onBackPressedHandled(): Boolean = true

    override fun handleBackPressed(): Boolean {
        dismiss()
        return true
    }
}
