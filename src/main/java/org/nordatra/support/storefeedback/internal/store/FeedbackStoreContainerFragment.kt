/*
 * Hosts the store feedback screen as a popup dialog whose content is a Compose FeedbackStoreScreen
 * wrapped in the app theme. newInstance stores the FeedbackStoreArguments in the fragment
 * arguments, and the args delegate reads them back so Koin can pass them to
 * FeedbackStoreViewModel. The fragment forwards dialog dismissal to the view model. Once its view
 * exists, it collects the view model's action batches and shows a self-closing thanks dialog when
 * asked.
 */
package org.nordatra.support.storefeedback.internal.store

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.content.DialogInterface
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import kotlin.reflect.KProperty
import org.nordatra.support.storefeedback.R
import org.nordatra.tenetds.R as TenetdsR
import org.nordatra.tenetds.classic.PopupDialog
import org.nordatra.tenetds.classic.SelfcloseDialog
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import kotlin.properties.ReadOnlyProperty
import unnamed.CommonViewAction
import unnamed.FeedbackStoreArguments
import unnamed.AppTheme as NordaTraTheme
import unnamed.collectWhenStarted as collectIn

internal class FeedbackStoreContainerFragment : PopupDialog(R.layout.stub_fragment) {

    companion object Builder {

        fun newInstance(
            feedbackStoreArguments: FeedbackStoreArguments,
        ) = FeedbackStoreContainerFragment().apply {
            arguments = bundleOf(
                "FeedbackStoreContainerFragment" to feedbackStoreArguments
            )
        }
    }

    // Reads the arguments stored by newInstance under the same key.
    private val args: FeedbackStoreArguments by ReadOnlyProperty { thisRef: Fragment, _: KProperty<*> ->
        val key = "FeedbackStoreContainerFragment"
        val value = thisRef.arguments?.get(key)
        // A missing value passes this check, so the cast below then throws on null; a value of
        // another type fails here with an explicit message.
        if (value != null && value !is FeedbackStoreArguments) {
            throw ClassCastException("Property for $key has different class type")
        }
        value as FeedbackStoreArguments
    }

    /**
     * The Koin delegate creates the view model lazily on first access, so args is read at that
     * point and not when the fragment is constructed.
     */
    private val viewModel: FeedbackStoreViewModel by viewModel {
        parametersOf(args)
    }

    /**
     * Returns a ComposeView rather than inflating a layout, so all visible content comes from
     * FeedbackStoreScreen.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).apply {
        setContent {
            NordaTraTheme {
                FeedbackStoreScreen(
                    viewModel = viewModel
                )
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // DismissStore is sent before super.onDismiss, so the view model learns of the close
        // before the base dialog handles it.
        viewModel.onNewEvent(StoreScreenEvent.DismissStore)
        super.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each emission is a collection of actions handled in order, and the collection is tied to
        // the view lifecycle owner rather than the fragment.
        viewModel.actions.collectIn(viewLifecycleOwner) { actions ->
            actions.forEach { innerAction ->
                when (innerAction) {
                    is CommonViewAction -> when (innerAction) {
                        // CloseAction is received here but triggers nothing.
                        CommonViewAction.CloseAction -> {
                        }
                    }

                    is FeedbackStoreAction -> when (innerAction) {
                        FeedbackStoreAction.ShowSelfCloseAction -> {
                            val thanksText = getString(R.string.store_feedback_thanks_text)
                            // The dialog is shown through the activity's fragment manager rather
                            // than this fragment's, so it is not bound to this popup.
                            SelfcloseDialog.show(
                                requireActivity().supportFragmentManager,
                                "FeedbackInnerActions.ShowSelfClose",
                                TenetdsR.drawable.ic_24_ok,
                                false,
                                thanksText,
                            )
                        }
                    }

                    else -> Unit
                }
            }
        }
    }

}
