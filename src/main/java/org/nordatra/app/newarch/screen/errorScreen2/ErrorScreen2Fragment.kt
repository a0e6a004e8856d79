/*
 * Shows a full-height popup error dialog whose icon, title and description are set by a presenter
 * resolved through Koin. newInstance stores the arguments serialized in the bundle under
 * "EXTRA_ARGS". The argument delegate reads them lazily, and onViewCreated hands them to the
 * presenter only after attaching this view to it. A tap on the repeat button goes to the
 * presenter, and setResult posts "RESULT" and dismisses the dialog. Cancelling posts "CANCEL"
 * instead.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package org.nordatra.app.newarch.screen.errorScreen2

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import kotlin.reflect.KProperty
import androidx.fragment.app.setFragmentResult
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.nordatra.app.R
import org.nordatra.app.databinding.FragmentErrorScreen2Binding
import org.nordatra.tenetds.classic.PopupDialog
import unnamed.ArgumentDelegate
import unnamed.ViewBindingProperty
import unnamed.viewBinding

class ErrorScreen2Fragment : PopupDialog(R.layout.fragment_error_screen_2), ErrorScreen2Contract.View {

    // Reads the screen arguments from the fragment's bundle
    private val argsDelegate = ArgumentDelegate { thisRef: Fragment, property: KProperty<*> ->
        val key: String? = "EXTRA_ARGS"
        val defaultValue: Any? = null
        // key is a non-null literal, so name is always "EXTRA_ARGS" and the property-name fallback
        // never applies.
        val name = key ?: property.name
        val value = thisRef.arguments?.get(name) ?: defaultValue
        // A value of any other type fails here with a named message rather than at the cast below.
        if (value != null && value !is ErrorScreen2Args) {
            throw ClassCastException("Property for $name has different class type")
        }
        value as ErrorScreen2Args
    }
    private val viewBindingDelegate: ViewBindingProperty<FragmentErrorScreen2Binding> =
        viewBinding(FragmentErrorScreen2Binding::bind)

    /**
     * The presenter is created on first access and stored in this fragment's ViewModelStore. NONE
     * skips locking, so first access has to come from the main thread, as the lifecycle callbacks
     * do.
     */
    private val viewModel: ErrorScreen2Presenter by lazy(LazyThreadSafetyMode.NONE) {
        val store = viewModelStore
        val extras = defaultViewModelCreationExtras
        resolveViewModel(
            ErrorScreen2Presenter::class,
            store,
            extras = extras,
            qualifier = null,
            scope = getKoinScope(),
            parameters = null,
        )
    }
    override val isFullHeight: Boolean = true
    private val args: ErrorScreen2Args by argsDelegate
    /**
     * The binding is nullable, and every setter reaches views through safe calls, so a call made
     * while no view exists does nothing.
     */
    private val viewBinding: FragmentErrorScreen2Binding? by viewBindingDelegate

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // The empty bundle carries no data; the listener tells the outcomes apart only by the
        // "CANCEL" and "RESULT" keys.
        setFragmentResult("CANCEL", Bundle())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view is attached before the arguments reach the presenter, which fills it.
        viewModel.attach(this)
        viewModel.onViewCreated(args)
        viewBinding?.buttonErrorScreen2Repeat?.setOnClickListener { onConfirmClick(it) }
    }

    override fun onDestroyView() {
        // Detaching before super tears down the view stops the presenter from writing to views
        // that are going away.
        viewModel.detach()
        super.onDestroyView()
    }

    override fun setIcon(resourceId: Int) {
        viewBinding?.imageViewErrorScreen2Icon?.setImageResource(resourceId)
    }

    override fun setTitle(text: String) {
        viewBinding?.textViewErrorScreen2Title?.text = text
    }

    override fun setDescription(text: String) {
        viewBinding?.textViewErrorScreen2Description?.text = text
    }

    private fun onConfirmClick(it: View) {
        viewModel.onRepeatClick()
    }

    override fun setResult() {
        setFragmentResult("RESULT", Bundle())
        // The state-loss variant dismisses without throwing even if the host has already saved its
        // state.
        dismissAllowingStateLoss()
    }

    companion object Factory {
        fun newInstance(args: ErrorScreen2Args): ErrorScreen2Fragment {
            val fragment = ErrorScreen2Fragment()
            val bundle = Bundle()
            // The key must match the one the delegate reads, and ErrorScreen2Args must be
            // Serializable to be stored this way.
            bundle.putSerializable("EXTRA_ARGS", args)
            fragment.arguments = bundle
            return fragment
        }
    }
}
