/*
 * Shows a bottom sheet describing one Access item and lets the presenter side decide whether the
 * action button confirms or only closes the sheet. The Access arrives through the arguments
 * written by newInstance and is passed to the presenter when the presenter is first resolved. The
 * showAccess, showConfirmAction and showCloseAction callbacks all write through the nullable
 * binding. That binding exists only from bindContentView until onDestroyView, so calls outside
 * that window change nothing.
 */
package org.nordatra.app.newarch.screen.parentaccesspopup

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import kotlin.reflect.KProperty
import org.nordatra.app.R
import org.nordatra.base.mvp.BaseMvpFullBottomSheetFragment
import org.nordatra.strings.R as StringsR
import org.nordatra.styles.parent.R as StyleR
import unnamed.Access
import unnamed.AccessBinding
import unnamed.AccessView
import unnamed.ArgumentDelegate
import unnamed.PermissionDenyPresenter
import unnamed.getScope
import unnamed.parametersOf
import unnamed.resolveViewModel

class AccessFragment : BaseMvpFullBottomSheetFragment<AccessView, Any>(
    StyleR.id.darkBg,
    StyleR.layout.layout_bottomsheet_dialog_container_parent,
    StyleR.id.behaviorView
), AccessView {

    /**
     * Биндинг. После вызова [onDestroyView] ссылка обнуляется.
     */
    private var binding: AccessBinding? = null

    // Reads the access item from the fragment arguments
    private val access: Access by ArgumentDelegate { thisRef: Fragment, _: KProperty<*> ->
        val key = "extra_access"
        val value: Any? = thisRef.arguments?.get(key)
        if (value != null && value !is Access) {
            throw ClassCastException("Property for $key has different class type")
        }
        value as Access
    }

    // Resolved lazily from this fragment's view model store with the access item as parameter
    override val presenter: PermissionDenyPresenter by lazy(LazyThreadSafetyMode.NONE) {
        // The lambda delays reading the access argument until the presenter is resolved. With NONE
        // the lazy is unsynchronized, so its first read must come from a single thread.
        val parameters = { parametersOf(access) }
        resolveViewModel(
            PermissionDenyPresenter::class,
            viewModelStore,
            extras = defaultViewModelCreationExtras,
            qualifier = null,
            scope = getScope(),
            parameters = parameters
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Does nothing if bindContentView has not yet set the binding.
        binding?.backButton?.setOnClickListener(this::onBackClick)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the reference after super lets the old view be collected and turns later
        // presenter callbacks into no-ops.
        binding = null
    }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_access
    }

    override fun bindContentView(view: View) {
        binding = AccessBinding.bind(view)
    }

    override fun showAccess(item: Access) {
        binding?.titleView?.text = item.title
        binding?.subtitleView?.text = item.subtitle
    }

    override fun showConfirmAction() {
        binding?.actionButton?.setOnClickListener(this::onConfirmClick)
    }

    override fun showCloseAction() {
        // A view keeps only one click listener, so this replaces any confirm listener set by
        // showConfirmAction. After this call the action button only dismisses the sheet.
        binding?.backButton?.visibility = View.GONE
        binding?.actionButton?.setText(StringsR.string.dialog_close)
        binding?.actionButton?.setOnClickListener(this::onCloseClick)
    }

    private fun onBackClick(view: View) {
        dismiss()
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun onConfirmClick(view: View) {
        presenter.onActionClick()
    }

    companion object {
        fun newInstance(access: Access): AccessFragment {
            return AccessFragment().apply {
                arguments = Bundle().apply {
                    // Access must be Serializable for this call, and the key must match the one
                    // the access delegate reads.
                    putSerializable("extra_access", access)
                }
            }
        }
    }
}
