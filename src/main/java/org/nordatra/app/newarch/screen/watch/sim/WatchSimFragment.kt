package org.nordatra.app.newarch.screen.watch.sim

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import org.nordatra.app.R.layout
import org.nordatra.app.databinding.FragmentWatchSimBinding
import org.nordatra.app.newarch.permissions.argument
import org.nordatra.base.mvp.BaseMvpFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import unnamed.initialize
import unnamed.viewBinding

class WatchSimFragment : BaseMvpFragment<WatchSimContract.View, WatchSimPresenter>(), WatchSimContract.View {

    private val imei: String by argument(EXTRA_IMEI)

    private val binding: FragmentWatchSimBinding? by viewBinding(FragmentWatchSimBinding::bind)

    override val presenter: WatchSimPresenter by viewModel { parametersOf(imei) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(layout.fragment_watch_sim, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showLoading(false)
        binding?.nextButton?.setOnClickListener {
            presenter.onClickNext(binding?.simEditText?.text?.toString().orEmpty())
        }
        binding?.clearCodeButton?.setOnClickListener { binding?.simEditText?.setText("") }
        binding?.closeButton?.setOnClickListener { presenter.closeStack() }
        binding?.backButton?.setOnClickListener { requireActivity().onBackPressed() }
    }

    override fun setPhoneNumber(phone: String) {
        binding?.simEditText?.setText(phone)
    }

    override fun showError(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    override fun showLoading(show: Boolean) {
        binding?.loadView?.visibility = if (show) View.VISIBLE else View.GONE
        binding?.nextButton?.isEnabled = !show
    }

    // The watch is the selected child now: the app starts over and shows it.
    override fun showWatchStatusWithRelaunch() {
        initialize(requireActivity())
    }

    companion object {
        private const val EXTRA_IMEI = "EXTRA_IMEI"

        fun newInstance(imei: String) = WatchSimFragment().apply {
            arguments = Bundle().apply { putString(EXTRA_IMEI, imei) }
        }
    }
}
