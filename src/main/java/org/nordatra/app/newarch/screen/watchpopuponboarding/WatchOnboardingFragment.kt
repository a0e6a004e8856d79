package org.nordatra.app.newarch.screen.watchpopuponboarding

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import io.reactivex.disposables.Disposable
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import org.nordatra.app.databinding.FragmentWatchOnboardingBaseBinding
import org.nordatra.app.newarch.abs.LocalSchedulers
import org.nordatra.app.newarch.screen.watchpopuponboarding.model.MarkPosition
import org.nordatra.app.newarch.screen.watchpopuponboarding.model.OnboardingItem
import org.nordatra.app.newarch.screen.watchpopuponboarding.model.WatchOnboardingType
import org.nordatra.app.newarch.view.popup.PopupAdapter
import org.nordatra.app.newarch.view.popup.PopupView
import org.nordatra.base.mvp.BaseMvpFragment
import timber.log.Timber
import unnamed.ContinuationType as WatchOnboardingButtonType

/**
 * The watch's onboarding pop-up over the activity's content: its presenter's pages in a pager,
 * one button that goes on (locked while a page's timeout runs) and, on the last page, buys the
 * watch's licence at the store's prices; the close button shows from the last page on.
 */
class WatchOnboardingFragment : BaseMvpFragment<WatchOnboardingFragment, WatchOnboardingPresenter>(), PopupView<OnboardingItem> {

    override val presenter: WatchOnboardingPresenter by inject {
        parametersOf(WatchOnboardingHelper.rawTypeToType(requireArguments().getSerializable(ARG_FRAGMENT_CONTEXT) as WatchOnboardingType))
    }

    private var binding: FragmentWatchOnboardingBaseBinding? = null
    private var billing: Disposable? = null
    private val unlock = Runnable { binding?.buttonLayout?.alpha = 1f; presenter.enableNext() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentWatchOnboardingBaseBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = binding!!
        binding.buttonLayout.setOnClickListener { presenter.nextPage() }
        binding.buttonClose.setOnClickListener { close() }
        binding.pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = presenter.onPageSelected(position)
        })
        super.onViewCreated(view, savedInstanceState)
        billing = presenter.loadBilling().observeOn(LocalSchedulers.mainThread()).subscribe({ showPrices() }, Timber::e)
    }

    private fun showPrices() {
        val prices = presenter.loadedBilling.value ?: return
        binding?.labelMonthlyPrice?.text = prices.monthPrice
        binding?.labelBuy?.text = prices.yearPrice
    }

    override fun setItems(items: List<OnboardingItem>) {
        binding?.pager?.offscreenPageLimit = maxOf(1, items.size - 1)
        binding?.pager?.adapter = PopupAdapter(items)
    }

    fun showPage(position: Int) {
        binding?.pager?.currentItem = position
    }

    /** Locks the button for the given time, then lets the presenter go on. */
    fun animateButton(millis: Long) {
        val button = binding?.buttonLayout ?: return
        button.alpha = 0.5f
        button.removeCallbacks(unlock)
        button.postDelayed(unlock, millis)
    }

    /** The first commit's layout holds no view for the clip mark, so its position shows nowhere. */
    fun setMarkPosition(position: MarkPosition) = Unit

    fun setButtonType(type: WatchOnboardingButtonType) {
        val binding = binding ?: return
        binding.contentNext.visibility = if (type == WatchOnboardingButtonType.CONTINUE) View.VISIBLE else View.GONE
        binding.layoutYearlySubscription.visibility = if (type == WatchOnboardingButtonType.FINAL_TYPE_YEAR) View.VISIBLE else View.GONE
        binding.layoutMonthlySubscription.visibility = if (type == WatchOnboardingButtonType.FINAL_TYPE_MONTH) View.VISIBLE else View.GONE
    }

    fun setCloseButtonVisibility(visible: Boolean) {
        binding?.buttonClose?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun launchWithActivityContext(block: (Activity) -> Unit) {
        activity?.let(block)
    }

    fun close() {
        presenter.onClose()
        if (isAdded && !parentFragmentManager.isStateSaved) parentFragmentManager.popBackStack(TAG, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    override fun onDestroyView() {
        billing?.dispose()
        binding?.buttonLayout?.removeCallbacks(unlock)
        super.onDestroyView()
        binding = null
    }

    companion object {
        private const val ARG_FRAGMENT_CONTEXT = "ARG_FRAGMENT_CONTEXT"
        private const val TAG = "WatchOnboardingFragment"

        /** Adds the pop-up over the activity's content, on the back stack; nothing once the state is saved. */
        fun show(parent: FragmentActivity, type: WatchOnboardingType) {
            val fragmentManager = parent.supportFragmentManager
            if (fragmentManager.isStateSaved) return
            fragmentManager.beginTransaction()
                .add(android.R.id.content, WatchOnboardingFragment().apply { arguments = bundleOf(ARG_FRAGMENT_CONTEXT to type) }, TAG)
                .addToBackStack(TAG)
                .commitAllowingStateLoss()
        }
    }
}
