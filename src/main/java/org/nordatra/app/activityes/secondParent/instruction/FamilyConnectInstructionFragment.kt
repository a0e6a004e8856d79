package org.nordatra.app.activityes.secondParent.instruction

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.nordatra.app.databinding.ViewShowConnectFamilyBinding
import org.nordatra.base.mvp.BaseMvpFragment
import org.nordatra.strings.R

/**
 * How to connect to a family (the family landing), over the family code screen: FamilyConnectRouterImpl
 * opens it from that screen's help button; back closes it.
 */
class FamilyConnectInstructionFragment :
    BaseMvpFragment<HelpInstructionPopupContract.View, HelpInstructionPopupPresenter>(),
    HelpInstructionPopupContract.View {

    override val presenter: HelpInstructionPopupPresenter by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = ViewShowConnectFamilyBinding.inflate(inflater, container, false)
        binding.tvTitle.setText(R.string.family_connect_instruction_title)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                presenter.onClose()
                parentFragmentManager.popBackStack()
            }
        })
    }
}
