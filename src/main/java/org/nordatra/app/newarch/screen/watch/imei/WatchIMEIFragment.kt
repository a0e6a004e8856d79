package org.nordatra.app.newarch.screen.watch.imei

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import org.nordatra.app.R.layout
import org.nordatra.app.databinding.FragmentWatchImeiBinding
import org.nordatra.base.mvp.BaseMvpFragment
import org.nordatra.support.api.SupportScreenName
import org.nordatra.support.api.SupportStarter
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.viewBinding

class WatchIMEIFragment : BaseMvpFragment<WatchIMEIContract.View, WatchIMEIPresenter>(), WatchIMEIContract.View {

    private val binding: FragmentWatchImeiBinding? by viewBinding(FragmentWatchImeiBinding::bind)

    override val presenter: WatchIMEIPresenter by viewModel()

    private val supportStarter: SupportStarter by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(layout.fragment_watch_imei, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // An IMEI the opener passes (WatchIMEIRouter.openWatchIMEI) stands over the stored one.
        arguments?.getString(EXTRA_IMEI)?.let { setImei(it) }
        binding?.nextButton?.setOnClickListener {
            presenter.onClickNext(binding?.imeiEditText?.text?.toString().orEmpty())
        }
        binding?.whereFindDataButton?.setOnClickListener { presenter.onClickHelp() }
        binding?.closeButton?.setOnClickListener { presenter.closeStack() }
        binding?.backButton?.setOnClickListener { requireActivity().onBackPressed() }
    }

    override fun setImei(imei: String) {
        binding?.imeiEditText?.setText(imei)
    }

    override fun showError(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    override fun showFaq(articleGeoId: Int?, screenName: SupportScreenName) {
        articleGeoId?.let { supportStarter.openArticle(requireActivity(), it, screenName.value) }
            ?: supportStarter.openFaq(requireActivity(), null, screenName)
    }

    companion object {
        private const val EXTRA_IMEI = "EXTRA_IMEI"

        fun newInstance(imei: String? = null) = WatchIMEIFragment().apply {
            arguments = Bundle().apply { putString(EXTRA_IMEI, imei) }
        }
    }
}
