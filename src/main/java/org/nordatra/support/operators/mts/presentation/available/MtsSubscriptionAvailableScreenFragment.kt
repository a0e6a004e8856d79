/*
 * Shows the screen that offers an MTS subscription and forwards every user action to
 * MtsSubscriptionAvailableViewModel. newInstance stores the screen context in the arguments under
 * ARG_CONTEXT, and the argument delegate reads it back. The lazily resolved view model receives
 * that context as a Koin parameter, so the arguments must exist before the presenter is first
 * used. The subscribe button, the close button and the system back press each call the presenter,
 * which decides what happens next.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package org.nordatra.support.operators.mts.presentation.available

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import kotlin.reflect.KProperty
import org.nordatra.base.mvp.BaseMvpFragment
import org.nordatra.support.operators.R
import unnamed.ArgumentDelegate
import org.nordatra.app.databinding.FragmentSubscriptionMtsAvailableBinding as MtsSubscriptionAvailableBinding
import unnamed.MtsSubscriptionAvailableScreenContext
import unnamed.MtsSubscriptionAvailableViewModel
import unnamed.SavedItemMarker
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.parametersOf

class MtsSubscriptionAvailableScreenFragment : BaseMvpFragment<SavedItemMarker, Any>(), SavedItemMarker {

    // Reads the screen context from the fragment arguments, failing on a missing or mistyped value
    private val fragmentContext: MtsSubscriptionAvailableScreenContext by ArgumentDelegate { thisRef: Fragment, _: KProperty<*> ->
        val key = "ARG_CONTEXT"
        val value = thisRef.arguments?.get(key)
        // A null value passes this check, but the non-null cast below then throws. A fragment
        // whose arguments lack ARG_CONTEXT therefore fails on first access.
        if (value != null && value !is MtsSubscriptionAvailableScreenContext) {
            throw ClassCastException("Property for $key has different class type")
        }
        value as MtsSubscriptionAvailableScreenContext
    }

    private lateinit var binding: MtsSubscriptionAvailableBinding

    /**
     * Resolved through the fragment's viewModelStore, so the same instance is reused for as long
     * as that store lives. Resolving it reads fragmentContext, so the arguments are read at that
     * moment.
     */
    override val presenter: MtsSubscriptionAvailableViewModel by lazy(LazyThreadSafetyMode.NONE) {
        resolveViewModel(
            MtsSubscriptionAvailableViewModel::class,
            viewModelStore,
            extras = defaultViewModelCreationExtras,
            qualifier = null,
            scope = getKoinScope(),
            parameters = { parametersOf(fragmentContext) }
        )
    }

    private fun onSubscribeClick(v: View) {
        presenter.onSubscribeClicked()
    }

    private fun onCloseClick(v: View) {
        presenter.onCloseClicked()
    }

    override fun onBackPressedHandled(): Boolean = true

    override val isFullscreen: Boolean get() = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.mts_subscription_available_fragment, container, false).also {
        // binding is lateinit, so touching it before onCreateView has run throws.
        binding = MtsSubscriptionAvailableBinding.bind(it)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.btnConnectContinue.setOnClickListener(::onSubscribeClick)
        binding.close.setOnClickListener(::onCloseClick)

        // The callback is tied to viewLifecycleOwner, so it is removed when the view is destroyed.
        // While the view exists, back presses go to onCloseClicked, the same as the close button.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                presenter.onCloseClicked()
            }

        })
    }

    companion object {
        fun newInstance(context: MtsSubscriptionAvailableScreenContext): MtsSubscriptionAvailableScreenFragment = MtsSubscriptionAvailableScreenFragment().apply {
            arguments = bundleOf("ARG_CONTEXT" to context)
        }
    }
}
