package org.nordatra.app.newarch.screen.errorScreen2

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import kotlin.reflect.KProperty
import org.nordatra.app.R
import org.nordatra.tenetds.classic.PopupDialog
import unnamed.ArgumentDelegate
import unnamed.ErrorScreen2Args
import unnamed.ErrorScreen2ViewModel
import unnamed.FragmentErrorScreen2Binding
import unnamed.FragmentViewBindingProperty
import unnamed.collectWhenStarted
import unnamed.getKoinScope
import unnamed.resolveViewModel
import unnamed.sendFragmentResult
import unnamed.viewBinding

class ErrorScreen2Fragment : PopupDialog(R.layout.fragment_error_screen_2) {

    // Reads the screen arguments from the fragment's bundle
    private val argsDelegate = ArgumentDelegate { thisRef: Fragment, property: KProperty<*> ->
        val key: String? = "EXTRA_ARGS"
        val defaultValue: Any? = null
        val name = key ?: property.name
        // A missing bundle entry falls back to null, and the cast below then throws, so this
        // screen must be created through newInstance.
        val value = thisRef.arguments?.get(name) ?: defaultValue
        if (value != null && value !is ErrorScreen2Args) {
            throw ClassCastException("Property for $name has different class type")
        }
        value as ErrorScreen2Args
    }
    private val viewBindingDelegate: FragmentViewBindingProperty<FragmentErrorScreen2Binding> =
        viewBinding(FragmentErrorScreen2Binding::bind)

    /**
     * The unsynchronized lazy is only touched from lifecycle callbacks and click handlers on the
     * main thread.
     */
    private val viewModel: ErrorScreen2ViewModel by lazy(LazyThreadSafetyMode.NONE) {
        val store = viewModelStore
        val extras = defaultViewModelCreationExtras
        resolveViewModel(
            ErrorScreen2ViewModel::class,
            store,
            extras = extras,
            qualifier = null,
            scope = getKoinScope(),
            parameters = null,
        )
    }
    override val isFullHeight: Boolean = true
    private val args: ErrorScreen2Args by argsDelegate
    private val viewBinding by viewBindingDelegate

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Back or outside-touch cancellation reports "CANCEL", which is separate from the "RESULT"
        // sent on confirm.
        sendFragmentResult("CANCEL", Bundle())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Arguments reach the view model before the state collection below starts.
        viewModel.setArgs(args)
        viewBinding?.repeatButton?.setOnClickListener { onConfirmClick(it) }

        viewModel.state
            .collectWhenStarted(viewLifecycleOwner) { viewState ->
                viewBinding?.pingoBlock?.setIllustrationType(viewState.illustrationType)
                viewBinding?.errorText?.setTitle(viewState.title)
                viewBinding?.errorText?.setSubtitle(viewState.subtitle)
            }
    }

    private fun onConfirmClick(it: View) {
        viewModel.onConfirmClicked()
        // The result goes out before dismissing. The state-loss variant avoids the
        // IllegalStateException dismiss() throws after state is saved.
        sendFragmentResult("RESULT", Bundle())
        dismissAllowingStateLoss()
    }

    companion object Factory {
        fun newInstance(args: ErrorScreen2Args): ErrorScreen2Fragment {
            val fragment = ErrorScreen2Fragment()
            val bundle = Bundle()
            // This key must match the one argsDelegate reads.
            bundle.putSerializable("EXTRA_ARGS", args)
            fragment.arguments = bundle
            return fragment
        }
    }
}
