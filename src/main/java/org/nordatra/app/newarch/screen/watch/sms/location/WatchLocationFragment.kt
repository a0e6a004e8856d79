package org.nordatra.app.newarch.screen.watch.sms.location

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.nordatra.app.R
import org.nordatra.base.mvp.BaseMvpFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.initialize

class WatchLocationFragment : BaseMvpFragment<WatchLocationContract.View, WatchLocationPresenter>(),
    WatchLocationContract.View {

    override val presenter: WatchLocationPresenter by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_watch_location, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.closeButton).setOnClickListener { presenter.closeStack() }
    }

    override fun updateTime(minutes: Int, seconds: Int) {
        view?.findViewById<TextView>(R.id.timeTextView)?.text = String.format("%d:%02d", minutes, seconds)
    }

    // The watch has its first location: the app starts over and shows it.
    override fun showWatchStatusWithRelaunch() {
        initialize(requireActivity())
    }

    companion object {
        fun newInstance() = WatchLocationFragment()
    }
}
