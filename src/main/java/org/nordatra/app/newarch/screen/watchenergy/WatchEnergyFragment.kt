/*
 * Presents a full-height bottom sheet where the user picks one energy option for a child read from
 * the fragment arguments, then saves the choice through the presenter. Koin builds the presenter
 * with that child. The presenter drives the sheet through the contract methods showData,
 * showProgress, showError and close. The view reports each tap with onItemChecked and the Save
 * button with onClickSave. Each EnergyOption wraps one of three included row layouts, and the
 * fragment keeps their radio buttons mutually exclusive by hand.
 */
package org.nordatra.app.newarch.screen.watchenergy

import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import kotlin.reflect.KProperty
import org.nordatra.base.mvp.BaseMvpFullBottomSheetFragment
import org.nordatra.family.parent.Child
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.nordatra.app.R
import org.nordatra.app.databinding.FragmentWatchEnergyBinding
import org.nordatra.base.utils.ext.BundleExtractorDelegate
import org.nordatra.base.utils.ext.color
import org.nordatra.uikit.components.MagicProgressDrawable

class WatchEnergyFragment :
    BaseMvpFullBottomSheetFragment<WatchEnergyContract.View, WatchEnergyPresenter>(
        darkBgId = R.id.darkBg,
        containerLayoutId = R.layout.layout_bottomsheet_dialog_container_parent
    ),
    WatchEnergyContract.View {

    // Reads the child from the fragment arguments
    private val child: Child by BundleExtractorDelegate { thisRef: Fragment, _: KProperty<*> ->
        val key = "extra_child"
        val value = thisRef.arguments?.get(key)
        // A value of the wrong type fails here with a clear message. A missing value fails later,
        // at the cast on the next line.
        if (value != null && value !is Child) {
            throw ClassCastException("Property for $key has different class type")
        }
        value as Child
    }

    override val presenter: WatchEnergyPresenter by viewModel {
        parametersOf(child)
    }

    private var binding: FragmentWatchEnergyBinding? = null

    override fun getLayoutId(): Int = R.layout.fragment_watch_energy

    override fun onCreateContentView(view: View) {
        binding = FragmentWatchEnergyBinding.bind(view)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is cleared so the sheet holds no views after its view is gone. The safe
        // calls elsewhere then do nothing.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.progress?.background = MagicProgressDrawable(
            view.context,
            view.context.color(R.color.deep_001)
        )
        binding?.saveButton?.setOnClickListener { presenter.onClickSave() }
    }

    override fun showError(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    override fun showData(
        items: List<EnergyItem>,
        selectedType: EnergyType
    ) {
        // Only three rows exist. A list with more than three items throws at viewHolders[i], and
        // so does a call made while the binding is null.
        val viewHolders  = listOf(binding?.energyView1, binding?.energyView2, binding?.energyView3)
        val optionsList = ArrayList<EnergyOption>()

        items.forEachIndexed { i, item ->
            val holder = viewHolders[i]
            val option = EnergyOption(holder?.root as View).also { option ->
                option.bind(item)
                // The lambda captures optionsList, which holds every option by the time the user
                // can tap.
                option.setListener { clickedOption, _ ->
                    presenter.onItemChecked(item)
                    optionsList.updateSelected(clickedOption)
                }
                // The setter only updates the radio button and does not invoke the listener, so
                // the presenter is not told about the preselected type.
                if (item.type == selectedType) option.isChecked = true
                optionsList.add(option)
            }
        }
    }

    // Unchecks the other options without firing their listeners
    private fun MutableList<EnergyOption>.updateSelected(selected: EnergyOption) {
        forEach {
            // The comparison is by reference, because EnergyOption does not override equals.
            if (it != selected) {
                val listener = it.getListener()
                it.setListener(null)
                it.isChecked = false
                it.setListener(listener)
            }
        }
    }

    override fun showProgress(show: Boolean) {
        binding?.progressLayout?.isVisible = show
    }

    override fun close() {
        dismiss()
    }

    companion object

    private class EnergyOption(private val root: View) {

        private val radioButton = root.findViewById<RadioButton>(R.id.radioButton)
        private val descriptionView  = root.findViewById<TextView>(R.id.descriptionTextView)

        private var clickListener: ((EnergyOption, Boolean) -> Unit)? = null

        /**
         * The getter reads the radio button, so the backing field is written but never read.
         */
        var isChecked: Boolean = false
            get() = radioButton.isChecked
            set(value) {
                field = value
                radioButton.isChecked = value
            }

        init {
            // Until setListener is called, a tap only checks this row and tells no one.
            root.setOnClickListener {
                isChecked = true
            }
        }

        fun setListener(clickListener: ((EnergyOption, Boolean) -> Unit)?) {
            this.clickListener = clickListener
            // This replaces the click handler from init. Passing null keeps the tap-to-check
            // behaviour without a callback.
            root.setOnClickListener {
                isChecked = true
                // The flag passed to the listener is always true, because isChecked was set just
                // before.
                this.clickListener?.invoke(this, isChecked)
            }
        }

        fun getListener() = clickListener

        fun bind(energyItem: EnergyItem) {
            radioButton.text = energyItem.title
            descriptionView.text = energyItem.description
        }

    }

}
