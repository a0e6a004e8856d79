/*
 * Shows a watch's SOS-number setup screen: a contact list in a recycler view, a center phone with
 * its name, a progress overlay and a label with the number of SOS slots left. The presenter drives
 * the screen through the contract's view methods. The adapter is created once, by the first
 * `attachItemsToAdapter`, and then holds the checked state. Pressing Next hands the adapter's
 * current items back to the presenter. `setSosNumbersAvailabilityInfo` recounts checked items and
 * sets `canCheckTrue` on every item.
 */
package org.nordatra.app.newarch.screen.watch.sosNumbers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import org.nordatra.app.R
import org.nordatra.base.mvp.BaseMvpFragment
import org.nordatra.strings.R.plurals
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.nordatra.app.newarch.screen.watch.commonContent.WatchScreensAdapter
import org.nordatra.app.newarch.screen.watch.sosNumbers.content.SosNumbersContactItem
import unnamed.formatForLocale
import unnamed.viewBinding
import org.nordatra.app.databinding.FragmentWatchSosNumbersBinding

class WatchSosNumbersFragment : BaseMvpFragment<WatchSosNumbersContract.View, WatchSosNumbersPresenter>(),
    WatchSosNumbersContract.View {

    private val binding by viewBinding(FragmentWatchSosNumbersBinding::bind)

    override val presenter: WatchSosNumbersPresenter by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_watch_sos_numbers, container, false)

    override fun setClickListeners() {
        binding?.sosNumbersNextButton?.setOnClickListener {
            // If no adapter has been attached yet, the presenter receives null.
            presenter.onClickNext((binding?.sosNumbersRecyclerView?.adapter as WatchScreensAdapter?)?.getAllItems())
        }
    }

    override fun showProgress() {
        binding?.sosNumbersProgressBar?.visibility = View.VISIBLE
        // The bar and the overlay view are always shown and hidden together.
        binding?.sosNumbersProgressView?.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        binding?.sosNumbersProgressBar?.visibility = View.GONE
        binding?.sosNumbersProgressView?.visibility = View.GONE
    }

    override fun attachItemsToAdapter(items: List<SosNumbersContactItem>) {
        // Only the first list builds the adapter; later calls are ignored while an adapter exists.
        if (binding?.sosNumbersRecyclerView?.adapter == null) setupAdapter(items)
    }

    override fun setCenterPhone(number: String, name: String) {
        binding?.sosNumbersRoleTextView?.text = name
        binding?.sosNumbersNumberTextView?.text = number.formatForLocale()
    }

    override fun showAvailabilityInfo() {
        binding?.sosNumbersAvailableInfoTextView?.visibility = View.VISIBLE
    }

    override fun setSosNumbersAvailabilityInfo() {
        val items = (binding?.sosNumbersRecyclerView?.adapter as WatchScreensAdapter?)?.getAllItems()
        // two SOS number slots in total
        val selectedCount = items?.count { (it as SosNumbersContactItem).isChecked } ?: 2
        // Example: two checked gives a zero-left label and blocks checking on every item; one
        // checked gives numbersLeft = 1 and re-enables checking.
        val newLabel = if (selectedCount > 1) {
            items?.forEach { (it as SosNumbersContactItem).canCheckTrue = false }
            context?.resources?.getQuantityString(
                plurals.watches_plurals_sos_numbers_available,
                0,
                0,
            )
        } else {
            items?.forEach { (it as SosNumbersContactItem).canCheckTrue = true }
            val numbersLeft = 2 - selectedCount
            context?.resources?.getQuantityString(
                plurals.watches_plurals_sos_numbers_available,
                numbersLeft,
                numbersLeft,
            )
        }
        binding?.sosNumbersAvailableInfoTextView?.text = newLabel
    }

    private fun setupAdapter(items: List<SosNumbersContactItem>) {
        binding?.sosNumbersRecyclerView?.adapter = WatchScreensAdapter().apply { add(items) }
    }

    companion object {
        fun newInstance() = WatchSosNumbersFragment()
    }
}
