package org.nordatra.app.activityes.secondParent.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.nordatra.app.databinding.ViewShowSuccessConnectBinding
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.strings.R
import unnamed.ChildrenListener
import unnamed.setDebouncedClickListener

/**
 * The family is joined (FamilyConnectRouterImpl shows it over device selection outside the emergency
 * contacts' V4 group): its button leads on to the family's children.
 */
class SuccessConnectFamilyFragment : DialogFragment(), SuccessConnectFamilyContract.View {

    private val presenter: SuccessConnectFamilyPresenter by viewModel()
    private val router: ChildrenListener by inject()
    private val childrenInteractor: ChildrenInteractor by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = ViewShowSuccessConnectBinding.inflate(inflater, container, false)
        binding.choiceTitle.setText(R.string.animated_success_connect_title)
        binding.subtitleSuccessScreen.setText(R.string.animated_success_connect_subtitle)
        binding.btnGoToMap.setText(R.string.btn_go_to_map)
        binding.btnGoToMap.setDebouncedClickListener {
            presenter.onBtnClick()
            dismiss()
            router.onChildrenChanged(childrenInteractor.getChildren())
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attach(this)
        presenter.onOpenScreen()
    }

    override fun onDestroyView() {
        presenter.detach()
        super.onDestroyView()
    }
}
