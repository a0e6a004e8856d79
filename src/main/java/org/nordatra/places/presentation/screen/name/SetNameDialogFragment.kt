/*
 * A popup dialog lets the user enter or edit a place name for a child. It reads the child id,
 * place type and an optional existing name from arguments built by newInstance. The place type
 * picks the hint and, when no name was passed, the default text. Every edit goes to the view
 * model, and either the save button or the keyboard's Done asks it to save. View-model state
 * drives the error text and the save button, and a SaveSuccess effect sends the name back as a
 * fragment result and closes the dialog.
 */
package org.nordatra.places.presentation.screen.name

import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch
import org.nordatra.places.R
import org.nordatra.places.databinding.DialogSetNameBinding
import org.nordatra.tenetds.classic.PopupDialog
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import unnamed.Keyboard
import unnamed.PlaceType
import unnamed.SetNameEffect
import unnamed.SetNameViewModel
import unnamed.viewBinding

/**
 * Диалог задания названия места
 */

internal class SetNameDialogFragment : PopupDialog(R.layout.dialog_set_name) {

    private val binding by viewBinding(DialogSetNameBinding::bind)
    /**
     * Read lazily, at the latest when the view model is first built, and throws if the arguments
     * lack the child id.
     */
    private val childId: String by lazy {
        requireArguments().getString(ARG_CHILD_ID)
            ?: throw Exception("Child id is required")
    }
    /**
     * The view model gets childId as its parameter, so the first access to it also forces childId
     * to be read.
     */
    private val viewModel: SetNameViewModel by viewModel { parametersOf(childId) }

    private var dismissable = false

    /**
     * Full height follows dismissable, which starts as false.
     */
    override val isFullHeight: Boolean
        get() = dismissable

    override fun onResume() {
        super.onResume()
        // The keyboard is shown again on every resume and hidden on every pause, so it follows the
        // dialog back and forth.
        binding?.editText?.let { Keyboard.show(it) }
    }

    override fun onPause() {
        super.onPause()
        hideKeyboard()
    }

    /** Closes the soft keyboard of the focused field, so that it does not stay over the screen underneath. */
    private fun hideKeyboard() {
        // If no view in the activity has focus, nothing is hidden.
        activity?.currentFocus?.let { currentFocus ->
            currentFocus.context.getSystemService(InputMethodManager::class.java)?.hideSoftInputFromWindow(currentFocus.windowToken, 0)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.apply {
            // On API 33 and up the typed lookup returns null when the type is missing, which gives
            // the home hint and an empty default name; the older path casts the value directly.
            val placeType: PlaceType? = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                requireArguments().getSerializable(ARG_PLACE_TYPE, PlaceType::class.java)
            } else {
                @Suppress("DEPRECATION")
                requireArguments().getSerializable(ARG_PLACE_TYPE) as PlaceType
            }

            // For example, SPORTS shows the sport hint, and HOME, PARK, STOP or null all fall back
            // to the home hint.
            val hint = when (placeType) {
                PlaceType.SCHOOL -> R.string.places_set_name_hint_school
                PlaceType.ANCESTORS -> R.string.places_set_name_hint_ancestors
                PlaceType.SPORTS -> R.string.places_set_name_hint_sport
                else -> R.string.places_set_name_hint_home
            }
            editText.hint = getString(hint)

            editText.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // A null Editable is sent as an empty string.
                    viewModel.onNameChanged(s?.toString().orEmpty())
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            })

            val name = requireArguments().getString(ARG_NAME)
            // A missing or empty name means create mode. For example, SCHOOL then starts with the
            // default school name, while an existing name "Gym" is kept as is.
            val initialName = if (name.isNullOrEmpty()) {
                when (placeType) {
                    PlaceType.SCHOOL -> getString(R.string.places_name_school)
                    PlaceType.ANCESTORS -> getString(R.string.places_name_grany)
                    PlaceType.SPORTS -> getString(R.string.places_name_sport)
                    PlaceType.HOME -> getString(R.string.places_name_home)
                    PlaceType.PARK -> getString(R.string.places_name_park)
                    PlaceType.STOP -> getString(R.string.places_name_stop)
                    else -> ""
                }
            } else {
                name
            }

            // The watcher is attached before this call, so the view model also receives the
            // initial text.
            editText.setText(initialName)

            // The keyboard's Done saves as the save button does.
            editText.imeOptions = EditorInfo.IME_ACTION_DONE
            // Returns true only for Done, leaving other editor actions to default handling.
            editText.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Create mode depends on the original name argument, not on the current text,
                    // so editing an existing place stays an update.
                    viewModel.onSaveClick(isCreate = name.isNullOrEmpty(), name = editText.text.toString())
                }
                actionId == EditorInfo.IME_ACTION_DONE
            }

            saveButton.setOnClickListener {
                viewModel.onSaveClick(
                    isCreate = name.isNullOrEmpty(),
                    name = editText.text.toString(),
                )
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle restarts the collection each time the state is reached and cancels
            // it when the lifecycle drops below it.
            lifecycle.repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.state.collect { state ->
                    binding?.inputLayout?.error =
                        if (state.isShowError) getString(R.string.places_error_place_exist) else null
                    // The error line is enabled only while the view model reports a duplicate
                    // name.
                    binding?.inputLayout?.isErrorEnabled = state.isShowError
                    binding?.saveButton?.isEnabled = state.isSaveEnable
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Effects are collected only while STARTED, so a save result is acted on while the
            // dialog is on screen.
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.effect.collect { effect ->
                    when (effect) {
                        is SetNameEffect.SaveSuccess -> {
                            // The listener must use the same "SetNameResult" and "name" keys. The
                            // keyboard is closed and the result sent before dismissing.
                            hideKeyboard()
                            setFragmentResult("SetNameResult", bundleOf("name" to effect.name))
                            dismiss()
                        }
                    }
                }
            }
        }

        // Runs on each view creation, so a recreated view tracks the event again.
        viewModel.trackCreateSetNameEvent()
    }

    @Suppress("UNUSED")
    companion object {

        /**
         * Argument keys used by newInstance and read back in onViewCreated.
         */
        private const val ARG_CHILD_ID = "child_id"
        private const val ARG_PLACE_TYPE = "placeType"
        private const val ARG_NAME = "name"

        /**
         * Собирает новый экземпляр [SetNameDialogFragment]
         *
         * @param childId id ребёнка
         * @param placeType тип места
         * @param name имя по умолчанию
         */
        fun newInstance(childId: String, placeType: PlaceType, name: String): SetNameDialogFragment {
            // An empty name opens the dialog in create mode with a default name.
            return SetNameDialogFragment().apply {
                arguments = bundleOf(
                    ARG_CHILD_ID to childId,
                    ARG_PLACE_TYPE to placeType,
                    ARG_NAME to name,
                )
            }
        }
    }
}
