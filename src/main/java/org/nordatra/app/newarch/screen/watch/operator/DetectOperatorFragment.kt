package org.nordatra.app.newarch.screen.watch.operator

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import org.nordatra.app.R.layout
import org.nordatra.app.databinding.FragmentWatchDetectOperatorBinding
import org.nordatra.app.newarch.permissions.argument
import org.nordatra.base.mvp.BaseMvpFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import unnamed.viewBinding

class DetectOperatorFragment : BaseMvpFragment<DetectOperatorContract.View, DetectOperatorPresenter>(),
    DetectOperatorContract.View {

    private val phone: String by argument(EXTRA_PHONE)
    private val time: Int by argument(EXTRA_TIME)

    private val binding: FragmentWatchDetectOperatorBinding? by viewBinding(FragmentWatchDetectOperatorBinding::bind)

    override val presenter: DetectOperatorPresenter by viewModel { parametersOf(phone, time) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(layout.fragment_watch_detect_operator, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.closeButton?.setOnClickListener { presenter.closeStack() }
        binding?.backButton?.setOnClickListener { requireActivity().onBackPressed() }
    }

    override fun updateTime(min: Int, sec: Int) {
        binding?.timeTextView?.text = String.format("%d:%02d", min, sec)
    }

    companion object {
        private const val EXTRA_PHONE = "EXTRA_PHONE"
        private const val EXTRA_TIME = "EXTRA_TIME"

        fun newInstance(phone: String, time: Int) = DetectOperatorFragment().apply {
            arguments = Bundle().apply {
                putString(EXTRA_PHONE, phone)
                putInt(EXTRA_TIME, time)
            }
        }
    }
}
