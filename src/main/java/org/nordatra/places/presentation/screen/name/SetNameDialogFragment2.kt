/*
 * Shows a popup dialog where the user names a place in a circle, starting from the passed name or
 * a default chosen by place type. The factory packs the circle id, place type, name and parameters
 * into the arguments, and the view model is built from the id and parameters. Every text change
 * and save request goes to the view model. Its state drives the error text and the save button. A
 * Saved effect hides the keyboard, posts the name as the "SetNameResult" fragment result and
 * closes the dialog.
 */
package org.nordatra.places.presentation.screen.name

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.text.input.ImeAction
import androidx.core.content.getSystemService
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import kotlinx.coroutines.launch
import org.nordatra.places.R
import org.nordatra.places.databinding.DialogSetNameBinding
import org.nordatra.childplace.PlaceType
import org.nordatra.tenetds.classic.PopupDialog
import org.nordatra.tenetds.classic.TextInputLayout
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class SetNameDialogFragment2 : PopupDialog(R.layout.dialog_set_name) {

    /**
     * Follows dismissOnBack, which starts as false.
     */
    override val isDismissible: Boolean
        get() = dismissOnBack

    private val circleId by lazy { requireArguments().getLong("circle_id") }

    /**
     * Read through ArgumentDelegate from the "parameters" argument on every access, not cached.
     */
    private val parameters: SetNameParameters2 by ArgumentDelegate("parameters", null)

    private val binding by viewBinding(DialogSetNameBinding::bind)
    private var dismissOnBack = false

    /**
     * Created lazily on first use from circleId and parameters, so both arguments must already be
     * set, as create2 does.
     */
    private val viewModel: SetNameViewModel by viewModel { parametersOf(circleId, parameters) }

    override fun onPause() {
        super.onPause()
        // Clears focus from the name input, then hides the soft keyboard of whatever view in the
        // activity still has focus.
        binding?.nameInput?.let(::hideKeyboard)
        activity?.currentFocus?.let { currentFocus ->
            currentFocus.context.getSystemService<InputMethodManager>()?.hideSoftInputFromWindow(currentFocus.windowToken, 0)
        }
    }

    override fun onResume() {
        super.onResume()

        // Posting defers the focus request until the queued UI work after resume has run.
        binding?.nameInput?.post {
            binding?.nameInput?.requestFocus()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.let { binding ->
            val placeType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                requireArguments().getSerializable("placeType", PlaceType::class.java)
            } else {
                @Suppress("DEPRECATION")
                requireArguments().getSerializable("placeType") as PlaceType
            }
            val input = binding.nameInput
            // SCHOOL, ANCESTORS and SPORTS get their own hints; every other type, HOME included,
            // gets the home hint.
            input.hint = when (placeType) {
                PlaceType.SCHOOL -> getString(R.string.places_set_name_hint_school)
                PlaceType.ANCESTORS -> getString(R.string.places_set_name_hint_ancestors)
                PlaceType.SPORTS -> getString(R.string.places_set_name_hint_sport)
                else -> getString(R.string.places_set_name_hint_home)
            }
            // Writes the text back into the input and forwards it so the view model can update its
            // state.
            input.setOnValueChangeListener { text ->
                binding.nameInput.text = text
                viewModel.onNameChanged(text)
            }
            val initialName = requireArguments().getString("name")
            // A non-empty passed name is kept as is. Otherwise the type picks a default; for
            // example, PARK with an empty name shows the park string, and unlisted types get an
            // empty string.
            val defaultName = if (!initialName.isNullOrEmpty()) initialName else {
                when (placeType) {
                    PlaceType.SCHOOL -> getString(R.string.places_name_school)
                    PlaceType.ANCESTORS -> getString(R.string.places_name_grany)
                    PlaceType.SPORTS -> getString(R.string.places_name_sport)
                    PlaceType.HOME -> getString(R.string.places_name_home)
                    PlaceType.PARK -> getString(R.string.places_name_park)
                    PlaceType.STOP -> getString(R.string.places_name_stop)
                    else -> ""
                }
            }
            input.text = defaultName
            // Keeps the view model's name the same as the text first shown in the input.
            viewModel.onNameChanged(defaultName)
            input.keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done)
            input.keyboardActions = KeyboardActions(onDone = {
                viewModel.onSaveClicked(initialName.isNullOrEmpty(), binding.nameInput.text)
            })
            binding.save.setOnClickListener {
                // The save button sends the same call as the Done key.
                viewModel.onSaveClicked(initialName.isNullOrEmpty(), binding.nameInput.text)
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // State is collected from CREATED onward, while effects below wait for STARTED.
            lifecycle.repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.state.collect { state ->
                    binding?.nameInput?.setDescription(if (state.isNameExists) getString(R.string.places_error_place_exist) else null)
                    binding?.nameInput?.setError(state.isNameExists)
                    binding?.save?.isEnabled = state.isSaveEnabled
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.effect.collect { effect ->
                    when (effect) {
                        is SetNameEffect.Saved -> {
                            binding?.nameInput?.let(::hideKeyboard)
                            activity?.currentFocus?.let { currentFocus ->
                                currentFocus.context.getSystemService<InputMethodManager>()?.hideSoftInputFromWindow(currentFocus.windowToken, 0)
                            }
                            // Callers read the entered text under the "name" key of the
                            // "SetNameResult" result.
                            setFragmentResult("SetNameResult", bundleOf("name" to effect.name))
                            dismiss()
                        }
                    }
                }
            }
        }

        // Called after both collectors are launched.
        viewModel.onViewCreated()
    }

    private fun hideKeyboard(input: TextInputLayout) {
        // Only clears focus; the soft keyboard itself is hidden by the caller.
        input.clearFocus()
    }

    // Reads the fragment argument stored under the key (or the property name) and checks its type
    private class ArgumentDelegate(
        private val key: String?,
        private val default: Any?,
    ) : ReadOnlyProperty<Fragment, SetNameParameters2> {
        override fun getValue(
            thisRef: Fragment,
            property: KProperty<*>,
        ): SetNameParameters2 {
            // A null key falls back to the property name.
            val key = key ?: property.name

            // A missing argument gives the default; a non-null value of another type throws
            // ClassCastException naming the key.
            val value = thisRef.arguments?.get(key) ?: default
            if (value != null && value !is SetNameParameters2) throw ClassCastException("Property for $key has different class type")
            return value as SetNameParameters2
        }
    }

    companion object Factory {
        /**
         * Puts all four values into the arguments under the keys that the fragment reads back.
         */
        fun create2(
            circleId: Long,
            placeType: PlaceType,
            name: String,
            parameters: SetNameParameters2
        ): SetNameDialogFragment2 {
            return SetNameDialogFragment2().apply {
                arguments = bundleOf(
                    "circle_id" to circleId,
                    "placeType" to placeType,
                    "name" to name,
                    "parameters" to parameters
                )
            }
        }
    }
}
