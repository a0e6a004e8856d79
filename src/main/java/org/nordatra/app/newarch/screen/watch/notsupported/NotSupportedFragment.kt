package org.nordatra.app.newarch.screen.watch.notsupported

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import org.nordatra.app.R.layout
import org.nordatra.app.databinding.FragmentWatchNotSupportedBinding
import org.nordatra.app.stepConnection.StepConnectionActivity
import org.nordatra.base.mvp.BaseMvpFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.viewBinding

class NotSupportedFragment : BaseMvpFragment<NotSupportedContract.View, NotSupportedPresenter>(), NotSupportedContract.View {

    private val binding: FragmentWatchNotSupportedBinding? by viewBinding(FragmentWatchNotSupportedBinding::bind)

    override val presenter: NotSupportedPresenter by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(layout.fragment_watch_not_supported, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.itemConnectPhone?.setOnClickListener { presenter.onClickConnectPhone() }
        binding?.itemBuyWatch?.setOnClickListener { presenter.onClickBuyWatch() }
        binding?.chatTextView?.setOnClickListener { presenter.onClickChatSupport() }
        binding?.closeButton?.setOnClickListener { presenter.closeStack() }
        binding?.backButton?.setOnClickListener { presenter.onBackPressed() }
    }

    // A guess: connecting a phone is the step connection that device selection's phone row opens in place of itself.
    override fun connectToPhone() {
        startActivity(StepConnectionActivity.createIntent(requireContext()))
        requireActivity().finish()
    }

    companion object {
        fun newInstance() = NotSupportedFragment()
    }
}
