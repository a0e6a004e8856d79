package org.nordatra.app.newarch.screen.watch.sosNumbers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import org.nordatra.app.R
import org.nordatra.base.mvp.BaseMvpFragment
import org.nordatra.strings.R.plurals
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import unnamed.AddressBookAdapter
import unnamed.CheckBoxItem
import unnamed.SosNumbersProvider
import unnamed.WatchSosNumbersPresenter
import unnamed.WatchSosNumbersView
import unnamed.formatForLocale
import unnamed.viewBinding
import org.nordatra.app.databinding.FragmentWatchSosNumbersBinding

class WatchSosNumbersFragment : BaseMvpFragment<WatchSosNumbersView, WatchSosNumbersPresenter>(), WatchSosNumbersView {

    private val sosNumbersProvider: SosNumbersProvider by inject()

    private val binding by viewBinding(FragmentWatchSosNumbersBinding::bind)

    /**
     * The presenter receives the injected provider as a Koin parameter.
     */
    override val presenter: WatchSosNumbersPresenter by viewModel { parametersOf(sosNumbersProvider) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_watch_sos_numbers, container, false)

    override fun setClickListeners() {
        binding?.sendButton?.setOnClickListener {
            // Sends null when no adapter has been set yet.
            presenter.onNumbersSelected((binding?.recyclerView?.adapter as AddressBookAdapter?)?.getItems())
        }
    }

    override fun showProgress() {
        binding?.progress?.visibility = View.VISIBLE
        binding?.content?.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        binding?.progress?.visibility = View.GONE
        binding?.content?.visibility = View.GONE
    }

    override fun showNumbers(items: List<CheckBoxItem>) {
        // The adapter is built only on the first call; later lists are ignored, so the user's
        // current check state is kept.
        if (binding?.recyclerView?.adapter == null) setupAdapter(items)
    }

    override fun showCenterInfo(centerNumber: String, name: String) {
        binding?.name?.text = name
        binding?.phoneNumber?.text = centerNumber.formatForLocale()
    }

    override fun showFooter() {
        binding?.footer?.visibility = View.VISIBLE
    }

    override fun updateSelectionLabel() {
        val items = (binding?.recyclerView?.adapter as AddressBookAdapter?)?.getItems()
        // two SOS number slots in total
        val selectedCount = items?.count { (it as CheckBoxItem).isChecked } ?: 2
        // With two or more checked, every item is disabled and the label reports zero; otherwise
        // every item is re-enabled.
        val newLabel = if (selectedCount > 1) {
            items?.forEach { (it as CheckBoxItem).isEnabled = false }
            context?.resources?.getQuantityString(
                plurals.watches_plurals_sos_numbers_available,
                0,
                0,
            )
        } else {
            items?.forEach { (it as CheckBoxItem).isEnabled = true }
            // For example, one checked item leaves 2 - 1 = 1 slot, and none checked leaves 2.
            val numbersLeft = 2 - selectedCount
            context?.resources?.getQuantityString(
                plurals.watches_plurals_sos_numbers_available,
                numbersLeft,
                numbersLeft,
            )
        }
        binding?.footer?.text = newLabel
    }

    private fun setupAdapter(items: List<CheckBoxItem>) {
        binding?.recyclerView?.adapter = AddressBookAdapter().apply { setItems(items) }
    }

    companion object {
        fun newInstance() = WatchSosNumbersFragment()
    }
}
