package org.nordatra.app.newarch.screen.waitfirstlocation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.nordatra.app.databinding.FragmentWaitFirstLocationBinding
import org.nordatra.base.mvp.BaseMvpFragment

/**
 * The wait for a new child's first location (screen 28): Pingo over the map tells the waiting stages' texts while
 * the presenter asks for the child's location; the first real point opens the first session (85), none in time the
 * failure (66).
 */
class WaitFirstLocationFragment : BaseMvpFragment<WaitFirstLocationContract.View, WaitFirstLocationPresenter>(),
    WaitFirstLocationContract.View {

    private lateinit var binding: FragmentWaitFirstLocationBinding

    override val presenter: WaitFirstLocationPresenter by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentWaitFirstLocationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun setPingoTitleState(title: String) {
        binding.talkPingoImageViewWaitFirstLocationPingo.setTalk(title)
    }

    companion object {
        fun newInstance(): WaitFirstLocationFragment = WaitFirstLocationFragment()
    }
}
