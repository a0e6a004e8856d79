/*
 * Shows a full-screen bottom sheet telling that an SOS for one child was cancelled, with
 * SosCancelledPresenter driving the content in an MVP setup. newInstance stores the child id as
 * SosCancelledArgs, which the args delegate reads back to build the presenter through Koin. On
 * attach the fragment records whether its host is SosActivity and hands that flag to the presenter
 * once content is ready. The presenter answers through showTitleAndDescription and gets the action
 * button taps.
 */
package org.nordatra.sos.presentation.cancel

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import org.nordatra.base.mvp.BaseMvpFullBottomSheetFragment
import org.nordatra.sos.presentation.SosActivity
import org.nordatra.styles.parent.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import unnamed.FragmentCancelSosBinding
import unnamed.SosCancelledArgs
import unnamed.SosCancelledPresenter
import unnamed.SosCancelledView
import org.nordatra.parent.sos.R as SosR

class SosCancelledFragment : BaseMvpFullBottomSheetFragment<SosCancelledView, Any>(
    R.id.darkBg,
    R.layout.layout_bottomsheet_dialog_container_parent,
    R.id.behaviorView,
), SosCancelledView {

    companion object {
        /**
         * Create the fragment through this function, since args, and so the presenter, read this
         * bundle entry; its key must stay equal to the one the args delegate reads.
         */
        fun newInstance(childId: String) = SosCancelledFragment().apply {
            arguments = Bundle().apply {
                putSerializable("EXTRA_CHILD_ID", SosCancelledArgs(childId))
            }
        }
    }

    // Reads the arguments stored under the key, failing if they are missing or of another type
    private val args: SosCancelledArgs by ReadOnlyProperty<Fragment, SosCancelledArgs> { thisRef, _ ->
        val key = "EXTRA_CHILD_ID"
        val value = thisRef.arguments?.get(key)
        if (value != null && value !is SosCancelledArgs) {
            throw ClassCastException("Property for $key has different class type")
        }
        value as SosCancelledArgs
    }

    /**
     * Set in bindViews and cleared in onDestroyView, so each use goes through a null check and old
     * views are not kept after the view is gone.
     */
    private var binding: FragmentCancelSosBinding? = null

    override val presenter: SosCancelledPresenter by viewModel { parametersOf(args.childId) }

    private var hasSosActivityParent: Boolean = true

    override val layoutId: Int
        get() = SosR.layout.fragment_cancel_sos

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Checked on the Context given at attach, so any host other than SosActivity yields false.
        hasSosActivityParent = (requireContext() is SosActivity)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.actionButton?.setOnClickListener(::onCancelClick)
    }

    override fun bindViews(view: View) {
        binding = FragmentCancelSosBinding.bind(view)
    }

    override fun onContentReady() {
        // The presenter gets the host flag before the base class runs its own ready handling.
        presenter.onReady(hasSosActivityParent)
        super.onContentReady()
    }

    override fun showTitleAndDescription(title: String, description: String) {
        binding?.titleText?.text = title
        binding?.descriptionText?.text = description
    }

    private fun onCancelClick(view: View) {
        presenter.onActionClicked()
    }
}
