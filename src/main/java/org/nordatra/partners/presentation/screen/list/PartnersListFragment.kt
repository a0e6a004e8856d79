/*
 * Hosts a Compose partners list inside a Fragment. newInstance stores the partner ids in the
 * arguments as a LongArray. The delegate reads them back, and Koin passes them to
 * PartnersListViewModel through parametersOf when the view model is first used.
 */
package org.nordatra.partners.presentation.screen.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import kotlin.reflect.KProperty
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import unnamed.AppTheme
import unnamed.ArgumentDelegate
import unnamed.PartnersListRoot
import unnamed.PartnersListViewModel

class PartnersListFragment : Fragment() {

    companion object {

        private const val ARG_PARTNER_IDS = "partnerIds"

        fun newInstance(partnerIds: List<Long>): PartnersListFragment {
            return PartnersListFragment().apply {
                // The ids are stored as a LongArray because the delegate below accepts only that
                // type.
                arguments = bundleOf(ARG_PARTNER_IDS to partnerIds.toLongArray())
            }
        }
    }

    // Partner ids passed in the fragment arguments by newInstance
    private val parameters: LongArray by ArgumentDelegate { thisRef: Fragment, _: KProperty<*> ->
        val key = ARG_PARTNER_IDS
        val value = thisRef.arguments?.get(key)
        // A value of any other type throws here, while a missing value passes this check but fails
        // the cast below, so the fragment has to be created through newInstance.
        if (value != null && value !is LongArray) {
            throw ClassCastException("Property for $key has different class type")
        }
        value as LongArray
    }
    /**
     * The view model is created lazily, so the arguments are first read when the composition
     * accesses it in onCreateView.
     */
    private val viewModel: PartnersListViewModel by viewModel { parametersOf(parameters) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ComposeView {

        // The view is built directly as a ComposeView, so no layout is inflated.
        return ComposeView(requireContext()).also {

            it.setContent {

                AppTheme {
                    PartnersListRoot(viewModel)
                }
            }
        }
    }
}
