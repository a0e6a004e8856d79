/*
 * Hosts a subclass's content layout in a bottom-sheet container that covers the screen with an
 * overlay color and slides open as a popup. onCreateView wraps the content and attaches a
 * BottomSheetBehavior whose callback treats the hidden and collapsed states as dismissal: it runs
 * onDismiss and then calls the fragment manager. onStart expands the sheet on the first start.
 * close collapses the sheet, so closing also ends up in that callback.
 */
package org.nordatra.soundaround.parent.presentation.common.popups

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.annotation.UiThread
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.nordatra.base.mvp.BaseMvpFragment
import org.nordatra.soundaround.parent.R
import unnamed.BaseView
import unnamed.ColorResolver
import unnamed.Logger
import unnamed.MvpView

abstract class FullScreenPopupFragment<V : BaseView, P : MvpView<V>> : BaseMvpFragment<V, P>() {
    /**
     * Runs when the sheet reaches a dismiss state. close() clears it first, so closing from code
     * skips it.
     */
    protected open var onDismiss: (() -> Unit)? = null
    /**
     * True until the first onStart. After that, a recreated view expands directly in onCreateView
     * instead of waiting for onStart.
     */
    private var expandOnFirstStart = true
    /**
     * Assigned in onCreateView, so close() and expandBehavior() must not run before the view
     * exists.
     */
    private lateinit var behavior: BottomSheetBehavior<View>
    open val isDraggable: Boolean = false
    abstract val contentLayoutId: Int

    open fun close() {
        onDismiss = null
        // Collapsed is a dismiss state, so the sheet callback, not this method, runs the fragment
        // manager call.
        behavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    @CallSuper
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View = inflater.inflate(org.nordatra.styles.parent.R.layout.layout_bottomsheet_dialog_container_parent, container, false).apply {
        val containerView: ViewGroup = findViewById(R.id.container)
        val behaviorView: View = findViewById(org.nordatra.styles.parent.R.id.behaviorView)
        // The container is passed only for layout params; the content is attached to the inner
        // container view below.
        val content = inflater.inflate(contentLayoutId, container, false)
        // Subclasses get the content before it is attached.
        onContentCreated(content)
        containerView.addView(content)
        setBackgroundColor(ColorResolver.getColor(requireContext(), org.nordatra.tenetds.R.color.unique_overlay))
        behavior = BottomSheetBehavior.from(behaviorView)
        behavior.M0(isDraggable)

        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                try {
                    // Both hidden and collapsed count, so dragging down and close() both end the
                    // popup. Nothing runs once the fragment is detached.
                    if ((newState in dismissStates) && !isDetached) {
                        onDismiss?.invoke()
                        parentFragmentManager.o1()
                    }
                } catch (e: Exception) {
                    // Failures are logged and swallowed, so a state change never throws out of the
                    // callback.
                    Logger.logException(e)
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit
        })
        if (!expandOnFirstStart) expandBehavior()
    }

    @UiThread
    protected open fun onContentCreated(view: View) = Unit

    @CallSuper
    override fun onStart() {
        super.onStart()
        if (expandOnFirstStart) {
            expandOnFirstStart = false
            // Posted so the expand runs after onStart returns, from the view's message queue.
            view?.post { expandBehavior() }
        }
    }

    private fun expandBehavior() {
        if (behavior.state != BottomSheetBehavior.STATE_EXPANDED) {
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    private companion object {
        // Sheet states in which the popup is treated as dismissed
        val dismissStates = arrayOf(BottomSheetBehavior.STATE_HIDDEN, BottomSheetBehavior.STATE_COLLAPSED)
    }
}
