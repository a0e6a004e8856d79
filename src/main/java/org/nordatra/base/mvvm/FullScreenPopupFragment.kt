/*
 * Shows a subclass's content view inside a bottom sheet that fills the screen, above a dark
 * background whose alpha follows the sheet's slide offset. onCreateView inflates the layout, finds
 * the views by the abstract ids, inserts the content and attaches SheetCallback. onStart then
 * expands the sheet once, after layout. When the sheet hides or collapses, the callback turns off
 * cancelling, sends a back press to the activity, and runs dismissCallback and onHidden.
 * isCancelable is shared by the callback, handleBackPress and the Permissions overrides.
 */
package org.nordatra.base.mvvm

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import androidx.core.content.ContextCompat
import unnamed.DimenUtils
import unnamed.Permissions
import androidx.core.widget.ImageViewCompat

abstract class FullScreenPopupFragment : Fragment(), Permissions {
  protected open var dismissCallback: (() -> Unit)? = null
  /**
   * This is true until onStart schedules the first expansion. After that, a recreated view is
   * expanded directly in onCreateView instead of waiting for a posted call.
   */
  private var needsExpand = true
  private var isCancelable = true
  protected lateinit var behavior: BottomSheetBehavior<View>

  abstract fun createContentView(inflater: LayoutInflater, parent: ViewGroup): View

  @get:LayoutRes
  protected abstract val layoutId: Int
  @get:IdRes
  protected abstract val containerId: Int
  @get:IdRes
  protected abstract val behaviorViewId: Int
  @get:IdRes
  protected abstract val pinId: Int
  @get:IdRes
  protected abstract val darkBgId: Int
  open val isHideable: Boolean = true
  @ColorRes
  protected open fun getTintColor(): Int = -1

  class SheetCallback(
    private val darkBackground: View,
    private val fragment: FullScreenPopupFragment
  ) : BottomSheetBehavior.BottomSheetCallback() {
    override fun onStateChanged(bottomSheet: View, newState: Int) {
      // With peekHeight 0, a collapsed sheet shows nothing, so collapsing counts as closing unless
      // the fragment is detached.
      if (newState == BottomSheetBehavior.STATE_HIDDEN
          || (newState == BottomSheetBehavior.STATE_COLLAPSED && !fragment.isDetached)) {
        // This is cleared first, so the back press sent by finishHost finds handleBackPress
        // returning false instead of hiding the sheet again.
        fragment.isCancelable = false
        fragment.finishHost()
        fragment.dismissCallback?.invoke()
        fragment.onHidden()
      }
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
      // The offset is 1 when expanded and 0 when collapsed, so the background fades as the sheet
      // moves down.
      darkBackground.alpha = slideOffset
    }
  }

  final override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View {
    val root = inflater.inflate(layoutId, container, false)
    val containerView = root.findViewById<ViewGroup>(containerId)!!
    val behaviorView = root.findViewById<View>(behaviorViewId)!!
    val pin = root.findViewById<ImageView>(pinId)!!

    val tintColor = getTintColor()
    if (tintColor != -1) {
      ImageViewCompat.setImageTintList(pin, ColorStateList.valueOf(
          ContextCompat.getColor(requireContext(), tintColor)
      ))
    }
    DimenUtils.setOnMarginInsetsApplyListener(behaviorView)

    containerView.addView(createContentView(inflater, containerView))
    val darkBackground = root.findViewById<View>(darkBgId)!!
    behavior = BottomSheetBehavior.from(behaviorView)
    behavior.isHideable = isHideable
    behavior.addBottomSheetCallback(SheetCallback(darkBackground, this))
    behavior.peekHeight = 0
    if (!needsExpand && behavior.state != BottomSheetBehavior.STATE_EXPANDED) {
      behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }
    return root
  }

  override fun onStart() {
    super.onStart()
    if (needsExpand) {
      needsExpand = false
      // The call is posted so that expansion runs after the view has been laid out.
      view?.post { expandSheet() }
    }
  }

  private fun expandSheet() {
    if (behavior.state != BottomSheetBehavior.STATE_EXPANDED) {
      behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }
  }

  protected open fun finishHost() {
    isCancelable = false
    activity?.onBackPressed()
  }

  protected open fun onHidden() {

  }

  /**
   * The callback is cleared first, so hiding still runs finishHost and onHidden but skips
   * dismissCallback.
   */
  protected fun dismiss() {
    dismissCallback = null
    behavior.state = BottomSheetBehavior.STATE_HIDDEN
  }

  override fun isEnabledForChild(): Boolean = isCancelable
  override fun isSubscribed(): Boolean = isCancelable
  /**
   * While cancellable, a back press hides the sheet and SheetCallback finishes the closing. True
   * reports the press as handled.
   */
  override fun handleBackPress(): Boolean {
    if (isCancelable) {
      behavior.state = BottomSheetBehavior.STATE_HIDDEN
    }
    return isCancelable
  }
}
