/*
 * Bottom sheet shown for a cancelled SOS; it shows a title and description supplied by the
 * presenter and forwards taps on the cancel button. It must be created through newInstance, which
 * stores the child id, and the presenter view model receives that id through Koin parameters. The
 * binding is set in onCreateContentView, used by onViewCreated and showTitleAndDescription, and
 * cleared in onDestroyView, so later UI updates do nothing.
 */
package org.nordatra.app.separation.sos.presentation.cancel

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import kotlin.reflect.KProperty
import org.nordatra.app.R
import org.nordatra.app.databinding.FragmentCancelSosBinding
import org.nordatra.base.mvp.BaseMvpFullBottomSheetFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import unnamed.ArgumentDelegate
import unnamed.SosCancelledArgs
import unnamed.SosCancelledPresenter
import unnamed.SosCancelledView

class SosCancelledFragment : BaseMvpFullBottomSheetFragment<SosCancelledView, Any>(
    R.id.darkBg,
    R.layout.layout_bottomsheet_dialog_container_parent,
), SosCancelledView {

    /**
     * Resolved lazily, so args is first read when the presenter is first used.
     */
    override val presenter by viewModel<SosCancelledPresenter> { parametersOf(args.childId) }

    private var binding: FragmentCancelSosBinding? = null

    companion object {

        fun newInstance(childId: String): SosCancelledFragment {
            return SosCancelledFragment().apply {
                arguments = Bundle().apply {
                    // Uses putSerializable, so SosCancelledArgs has to be Serializable.
                    putSerializable("EXTRA_CHILD_ID", SosCancelledArgs(childId))
                }
            }
        }
    }

    // Reads the arguments stored under "EXTRA_CHILD_ID" and checks their type
    private val args: SosCancelledArgs by ArgumentDelegate { thisRef: Fragment, _: KProperty<*> ->
        val key = "EXTRA_CHILD_ID"
        // Arguments stored under another type throw ClassCastException here; missing arguments
        // give null, which the non-null cast below also rejects.
        val value = thisRef.arguments?.get(key)
        if (value != null && value !is SosCancelledArgs) {
            throw ClassCastException("Property for $key has different class type")
        }
        value as SosCancelledArgs
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view binding so the destroyed view is not kept.
        binding = null
    }

    override fun getLayoutId(): Int = R.layout.fragment_cancel_sos

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Depends on onCreateContentView having set binding already; if it is still null, the
        // button gets no listener.
        binding?.button?.setOnClickListener { onCancelClicked(it) }
        // Called last, so the binding and the button listener are already in place when the
        // presenter learns the view is ready.
        presenter.onViewReady()
    }

    override fun onCreateContentView(view: View) {
        binding = FragmentCancelSosBinding.bind(view)
    }

    private fun onCancelClicked(v: View) {
        presenter.onCancelClicked()
    }

    override fun showTitleAndDescription(title: String, description: String) {
        binding?.textTitle?.text = title
        binding?.textDescription?.text = description
    }
}
