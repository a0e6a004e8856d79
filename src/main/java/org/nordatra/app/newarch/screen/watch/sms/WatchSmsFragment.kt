package org.nordatra.app.newarch.screen.watch.sms

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import org.nordatra.app.R.layout
import org.nordatra.app.databinding.FragmentWatchSendSmsBinding
import org.nordatra.app.newarch.permissions.argument
import org.nordatra.base.mvp.BaseMvpFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import unnamed.viewBinding

class WatchSmsFragment : BaseMvpFragment<WatchSmsContract.View, WatchSmsPresenter>(), WatchSmsContract.View {

    private val phone: String by argument(EXTRA_PHONE)

    private val binding: FragmentWatchSendSmsBinding? by viewBinding(FragmentWatchSendSmsBinding::bind)

    override val presenter: WatchSmsPresenter by viewModel { parametersOf(phone, requireArguments().getStringArrayList(EXTRA_SMS).orEmpty()) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(layout.fragment_watch_send_sms, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.sendSmsButton?.setOnClickListener { presenter.sendSms() }
        binding?.closeButton?.setOnClickListener { presenter.closeStack() }
        binding?.backButton?.setOnClickListener { presenter.onBackPressed() }
    }

    override fun setButtonText(text: String) {
        binding?.sendSmsButton?.text = text
    }

    companion object {
        private const val EXTRA_PHONE = "EXTRA_PHONE"
        private const val EXTRA_SMS = "EXTRA_SMS"

        fun newInstance(phone: String, sms: List<String>) = WatchSmsFragment().apply {
            arguments = Bundle().apply {
                putString(EXTRA_PHONE, phone)
                putStringArrayList(EXTRA_SMS, ArrayList(sms))
            }
        }
    }
}
