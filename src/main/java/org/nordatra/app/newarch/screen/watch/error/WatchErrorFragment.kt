package org.nordatra.app.newarch.screen.watch.error

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import org.nordatra.app.R.layout
import org.nordatra.app.databinding.FragmentWatchErrorBinding
import org.nordatra.app.newarch.model.WatchConnectStatus
import org.nordatra.app.newarch.permissions.argument
import org.nordatra.base.mvp.BaseMvpFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import unnamed.viewBinding

class WatchErrorFragment : BaseMvpFragment<WatchErrorContract.View, WatchErrorPresenter>(), WatchErrorContract.View {

    private val status: WatchConnectStatus by argument(EXTRA_STATUS)
    private val header: String? by argument(EXTRA_HEADER)
    private val desc: String? by argument(EXTRA_DESC)

    private val binding: FragmentWatchErrorBinding? by viewBinding(FragmentWatchErrorBinding::bind)

    override val presenter: WatchErrorPresenter by viewModel { parametersOf(status, header, desc) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(layout.fragment_watch_error, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.actionButton?.setOnClickListener { presenter.onClickActionButton() }
        binding?.techChatButton?.setOnClickListener { presenter.onClickTechChat() }
        binding?.closeButton?.setOnClickListener { presenter.closeStack() }
        binding?.backButton?.setOnClickListener { presenter.onBackPressed() }
    }

    override fun setState(state: WatchErrorState) {
        val binding = binding ?: return
        binding.titleTextView.text = state.title
        binding.descriptionTextView.text = state.description
        // WATCH_NOT_CONNECTED has no picture (-1).
        if (state.iconRes > 0) binding.iconImageView.setImageResource(state.iconRes)
        binding.iconImageView.visibility = if (state.iconRes > 0) View.VISIBLE else View.GONE
        binding.actionButton.setText(state.actionButtonRes)
        binding.techChatButton.visibility = if (state.showTechChat) View.VISIBLE else View.GONE
        binding.explainLayout.visibility = if (state.showExplain) View.VISIBLE else View.GONE
    }

    companion object {
        private const val EXTRA_STATUS = "EXTRA_STATUS"
        private const val EXTRA_HEADER = "EXTRA_HEADER"
        private const val EXTRA_DESC = "EXTRA_DESC"

        fun newInstance(status: WatchConnectStatus, header: String? = null, desc: String? = null) = WatchErrorFragment().apply {
            arguments = Bundle().apply {
                putSerializable(EXTRA_STATUS, status)
                putString(EXTRA_HEADER, header)
                putString(EXTRA_DESC, desc)
            }
        }
    }
}
