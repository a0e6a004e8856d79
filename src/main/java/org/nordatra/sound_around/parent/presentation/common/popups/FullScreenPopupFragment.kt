/*
 * Hosts a subclass's layout inside a full-screen bottom sheet over a translucent backdrop and
 * slides the sheet up when the fragment first starts. Whenever the sheet reaches a hidden or
 * collapsed state, the fragment pops itself from the back stack. This happens both when the user
 * swipes the sheet away and when close() collapses it. onSwipedByUser runs just before that pop,
 * but close() clears it first, so closing from code skips it.
 */
package org.nordatra.sound_around.parent.presentation.common.popups

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.nordatra.base.R
import org.nordatra.base.mvp.BaseMvpFragment
import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView
import org.nordatra.sound_around.parent.presentation.common.navigation.Dialog
import timber.log.Timber

@Suppress("MemberVisibilityCanBePrivate")
abstract class FullScreenPopupFragment<V : MvpView, P : MvpPresenter<V>> : BaseMvpFragment<V, P>(), Dialog {

    /**
     * Stays true until the first onStart. After that, a recreated view is expanded at once instead
     * of sliding in.
     */
    private var shouldAnim = true
    private lateinit var behavior: BottomSheetBehavior<View>
    /**
     * Invoked from the sheet callback right before the back stack pop; close() sets it to null.
     */
    protected open var onSwipedByUser: (() -> Unit)? = null
    /**
     * Sets whether the user may drag the sheet, and so whether it can be swiped closed at all.
     */
    open val isCloseable: Boolean = false

    abstract val layoutId: Int

    /**
     * Receives the content view after inflation and before it joins the container, so subclasses
     * can bind their views here.
     */
    protected open fun onCreateContentView(view: View) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.layout_bottomsheet_dialog_container_parent, container, false)
        val containerView = view.findViewById<ViewGroup>(R.id.container)
        val behaviorView = view.findViewById<View>(R.id.behaviorView)
        val contentView = inflater.inflate(layoutId, container, false)
        onCreateContentView(contentView)
        containerView.addView(contentView)
        view.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.tr_legacy_black_transparent))

        behavior = BottomSheetBehavior.from(behaviorView)
        behavior.isDraggable = isCloseable
        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                try {
                    // Only hidden or collapsed states close the fragment, and the isDetached check
                    // avoids popping once the fragment has left its manager. Any exception from
                    // the listener or the pop is logged and swallowed.
                    if (CLOSED_STATES.contains(newState) && !isDetached) {
                        onSwipedByUser?.invoke()
                        parentFragmentManager.popBackStack()
                    }
                } catch (e: Exception) {
                    Timber.d(e)
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })

        // Only runs for a view created after the first onStart, which skips the slide-in
        // animation.
        if (!shouldAnim && behavior.state != BottomSheetBehavior.STATE_EXPANDED) behavior.state =
            BottomSheetBehavior.STATE_EXPANDED

        return view
    }

    override fun onStart() {
        super.onStart()
        if (shouldAnim) {
            shouldAnim = false
            // The post defers the expand until the view has been laid out, so the change plays as
            // an animated slide-in.
            view?.post {
                if (behavior.state != BottomSheetBehavior.STATE_EXPANDED) {
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        }
    }

    companion object {
        private val CLOSED_STATES = arrayOf(BottomSheetBehavior.STATE_HIDDEN, BottomSheetBehavior.STATE_COLLAPSED)
    }

    /**
     * Collapsing fires the callback above, which pops the fragment. Because behavior is lateinit,
     * this must only run after onCreateView.
     */
    override fun close() {
        onSwipedByUser = null
        behavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }
}
