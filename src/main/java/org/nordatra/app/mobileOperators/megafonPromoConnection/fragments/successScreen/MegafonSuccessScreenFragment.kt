/*
 * Shows the success screen after a promo connection and sends both the continue button and the
 * system back press to the presenter. The view method goToChildConnect ends the screen by
 * finishing the host activity. Each time the view is created, the tracker records that the success
 * screen was shown.
 */
package org.nordatra.app.mobileOperators.megafonPromoConnection.fragments.successScreen

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import org.nordatra.base.mvp.BaseMvpFragment
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.gdemoideti.parent.R
import org.nordatra.app.databinding.FragmentSuccessConnectMegafonBinding as MegafonSuccessBinding
import unnamed.PromoTracker
import unnamed.SuccessScreenListener

class MegafonSuccessScreenFragment : BaseMvpFragment<MegafonSuccessScreenContract.View, MegafonSuccessScreenPresenter>(),
    MegafonSuccessScreenContract.View {

    override val presenter: MegafonSuccessScreenPresenter by viewModel()
    private val tracker by inject<PromoTracker>()

    private var listener: SuccessScreenListener? = null

    private lateinit var binding: MegafonSuccessBinding

    override fun onBackPressedHandled(): Boolean = true

    fun isBackEnabled(): Boolean = true

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // The safe cast leaves the listener null, rather than throwing, when the host activity
        // does not implement SuccessScreenListener.
        listener = activity as? SuccessScreenListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding must be set here, before onViewCreated reads it, or the lateinit access
        // there throws.
        return inflater.inflate(R.layout.fragment_success_connect_megafon, container, false).also {
            binding = MegafonSuccessBinding.bind(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The continue button and the system back press both call presenter.onBackPressedHandled, so both
        // ways out of the screen take the same path.
        binding.btnConnectChild.setOnClickListener { presenter.onBackPressedHandled() }
        // This runs on every view creation, so a view that is recreated records the screen as
        // shown again.
        tracker.markSuccessShown(true)

        // Binding the callback to viewLifecycleOwner removes it when the view is destroyed, so a
        // recreated view does not stack a second one.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                presenter.onBackPressedHandled()
            }
        })
    }

    override fun goToChildConnect() {
        // The safe call makes this do nothing if the fragment is no longer attached.
        activity?.finish()
    }

    companion object {
        fun create(): MegafonSuccessScreenFragment = MegafonSuccessScreenFragment()
    }

}
