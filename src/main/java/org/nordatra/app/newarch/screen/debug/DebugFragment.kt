/*
 * Shows a debug screen with a button and a toggle, forwarding both to a DebugPresenter resolved
 * through Koin, while the presenter pushes the toggle state back through setEnabled. The layout is
 * inflated in onCreateView and bound lazily, so listeners are attached only in onViewCreated, once
 * a view exists. Every binding access is null-safe, so presenter calls made while no view exists
 * change nothing.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package org.nordatra.app.newarch.screen.debug

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.nordatra.app.R
import org.nordatra.app.databinding.FragmentDebugBinding
import org.nordatra.base.mvp.BaseMvpFragment
import unnamed.DebugPresenter
import unnamed.Switchable
import unnamed.viewBinding

class DebugFragment : BaseMvpFragment<Switchable, Any>(), Switchable {

    private val binding: FragmentDebugBinding? by viewBinding(FragmentDebugBinding::bind)

    override val presenter: DebugPresenter by lazy(LazyThreadSafetyMode.NONE) {
        resolveViewModel(
            DebugPresenter::class,
            viewModelStore,
            extras = defaultViewModelCreationExtras,
            qualifier = null,
            scope = getKoinScope(),
            parameters = null
        )
    }

    override fun setEnabled(isEnabled: Boolean) {
        binding?.toggle?.setChecked(isEnabled)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_debug, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.button?.setOnClickListener { presenter.onButtonClick() }
        // setChecked in setEnabled also fires this listener when it changes the state, so a
        // presenter update is reported back through onToggleChanged.
        binding?.toggle?.setOnCheckedChangeListener { _, isChecked ->
            presenter.onToggleChanged(isChecked)
        }
    }
}
