/*
 * Shows a full-screen bottom-sheet form that collects five text fields and an optional child
 * photo, then hands the values to a Koin-provided presenter that is keyed by the "from" argument.
 * Text watchers clear field errors and enable the save button only when every field has text. The
 * presenter drives the rest through the View callbacks: errors, loading, closing, or moving on to
 * the failure popup. Whether the host activity finishes on dismissal depends on nextStepClicked,
 * which only goToFailPopup sets.
 */
package org.nordatra.app.experiments.tariffsEmergencyDispatch.dispatchForm

import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import org.nordatra.app.R
import org.nordatra.app.databinding.FragmentEmergencyDispatchFormBinding
import org.nordatra.app.experiments.tariffsEmergencyDispatch.EmergencyEditText
import org.nordatra.app.experiments.tariffsEmergencyDispatch.dispatchForm.failSendForm.EmergencyDispatchFormFailPopup
import org.nordatra.base.mvp.BaseMvpFullBottomSheetFragment
import org.nordatra.base.utils.ext.hideKeyboard
import org.nordatra.uikit.components.MagicProgressDrawable
import org.nordatra.uikit.extensions.setThrottleOnClickListener
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class EmergencyDispatchFormPopup :
    BaseMvpFullBottomSheetFragment<EmergencyDispatchFormContract.View, EmergencyDispatchFormContract.Presenter>(),
    EmergencyDispatchFormContract.View {

    /**
     * The presenter gets the "from" argument, so reading it requires the fragment arguments to be
     * set, which show does before the fragment is added.
     */
    override val presenter: EmergencyDispatchFormPresenter by viewModel { parametersOf(from) }

    private var binding: FragmentEmergencyDispatchFormBinding? = null
    /**
     * Stays false until goToFailPopup runs; onDismissed reads it to decide whether to finish the
     * host activity.
     */
    private var nextStepClicked = false

    private val from by lazy { arguments?.getString(FROM_OPEN).toString() }
    /**
     * Registered as a property initializer, so it is in place before the fragment reaches STARTED.
     * A cancelled pick delivers null and is ignored.
     */
    private val fileChooserContract = registerForActivityResult(ActivityResultContracts.GetContent()) {
        imageUri: Uri? -> imageUri ?: return@registerForActivityResult
        imageSelected(imageUri)
    }

    override fun getLayoutId(): Int = R.layout.fragment_emergency_dispatch_form

    override fun onCreateContentView(view: View) {
        binding = FragmentEmergencyDispatchFormBinding.bind(view)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            addImageChildBlock.setThrottleOnClickListener { fileChooserContract.launch("image/*") }

            howItWorksLink.setOnClickListener {
                presenter.onClickedButtonSupport()
            }

            containerBtn.setOnClickListener {
                presenter.onButtonClicked(
                    userName = yourFullNameInput.text?.toString().orEmpty(),
                    userPhone = yourPhoneInput.text?.toString().orEmpty(),
                    childName = yourChildNameInput.text?.toString().orEmpty(),
                    age = yourChildAgeInput.text?.toString().orEmpty(),
                    childPhone = yourChildPhoneNumber.text?.toString().orEmpty(),
                    isPhotoAdded = imageChildContainer.visibility == View.VISIBLE
                )
            }

            getAllInputs().forEach { editText ->
                editText.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {

                    }

                    override fun afterTextChanged(s: Editable?) {
                        // Editing a field clears its error. The button is then re-checked, so a
                        // single empty field keeps saving disabled.
                        editText.disableError()
                        saveBtn.isEnabled = !isInputEmptyExist()

                    }
                })
                editText.setOnFocusChangeListener { v, hasFocus -> changeFocused(v, hasFocus) }
            }
        }
    }

    private fun changeFocused(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            // view.left and view.top are relative to the input's own parent. The scroll is
            // therefore exact only when that parent shares the scroll view's coordinates.
            binding?.mainContainer?.smoothScrollTo(view.left, view.top)
        }
    }

    override fun isInputEmptyExist(): Boolean {
        // A field whose text is null does not count as empty here. While binding is null, the list
        // is empty and this returns false.
        return getAllInputs().any { it.text?.isEmpty() == true }
    }

    override fun showError() {
        // Only the fields that are empty at the time of the call are marked.
        getAllInputs().filter { it.text?.toString()?.isEmpty() == true }.forEach { editText ->
            editText.activeError()
        }
    }

    override fun closePopup() {
        dismiss()
    }

    override fun showLoading() {
        getAllInputs().forEach { inputs ->
            hideKeyboard(inputs)
        }
        binding?.progress?.background = MagicProgressDrawable(
            requireContext(),
            ContextCompat.getColor(requireContext(), R.color.legacy_white)
        )
        binding?.progressContainer?.animate()?.alpha(1f)?.start()
        // Swallows touches while loading
        binding?.progressContainer?.setOnClickListener { }
    }

    override fun hideLoading() {
        binding?.progressContainer?.animate()?.alpha(0f)?.start()
        binding?.progressContainer?.setOnClickListener(null)
        // Clearing the listener does not reset clickability, so this line is what lets touches
        // reach the form again.
        binding?.progressContainer?.isClickable = false
    }

    override fun goToFailPopup() {
        // This is set before the next popup is shown, so that dismissing this one does not finish
        // the activity.
        nextStepClicked = true

        activity?.let {
            EmergencyDispatchFormFailPopup.show(it, from)
        }
    }

    override fun sendBackToActivity() {
        // The fragment is removed directly and nextStepClicked is left unchanged.
        parentFragmentManager.beginTransaction().remove(this).commit()
    }

    override fun onDismissed() {
        super.onDismissed()
        // Closing the form in any way other than through the failure path finishes the host
        // activity.
        if (!nextStepClicked) {
            activity?.finish()
        }

        binding?.yourFullNameInput?.let { hideKeyboard(it) }
    }

    private fun imageSelected(imageUri: Uri) {
        // A picker result can arrive after the fragment is detached, so the method returns early
        // when there is no context.
        context ?: return
        val requestBuilder: RequestBuilder<Drawable> = Glide.with(requireContext()).load(imageUri)
        binding?.imageChild?.let { imageView ->
            requestBuilder.into(imageView)

            binding?.imageChildContainer?.visibility = View.VISIBLE

            val bottomChoiceColor = ContextCompat.getColor(requireContext(), R.color.clear_blue)
            binding?.addImageChildIcon?.setColorFilter(bottomChoiceColor)
            binding?.addImageChildTitle?.setTextColor(bottomChoiceColor)
            // These four calls switch the upload block to its active style and update its label
            // once a photo is chosen.
            binding?.addImageChildBlock?.setBackgroundResource(R.drawable.upload_image_emergency_bg_active)
            binding?.addImageChildTitle?.setText(R.string.emergency_dispatch_form_your_childs_update_photo)
        }
    }

    private fun getAllInputs(): List<EmergencyEditText> {
        // The order here is the order used for focus, error and emptiness checks. Inputs that are
        // missing because binding is null are dropped.
        return mutableListOf<EmergencyEditText?>().apply {
            add(binding?.yourFullNameInput)
            add(binding?.yourPhoneInput)
            add(binding?.yourChildNameInput)
            add(binding?.yourChildAgeInput)
            add(binding?.yourChildPhoneNumber)
        }.filterNotNull()
    }

    companion object {
        private const val FROM_OPEN = "from_open"

        fun show(activity: FragmentActivity, fromOpen: String) {
            val fragmentManager = activity.supportFragmentManager
            val fragment = EmergencyDispatchFormPopup()
            val bundle = Bundle().apply {
                putString(FROM_OPEN, fromOpen)
            }
            fragment.arguments = bundle

            // The tag is the companion object's toString, which gives the same value on every
            // call. If a form with that tag is already added, show returns without adding a second
            // one.
            val oldFragment = fragmentManager.findFragmentByTag(EmergencyDispatchFormPopup.toString())
            if (oldFragment?.isAdded == true) {
                return
            }
            fragmentManager.beginTransaction()
                .apply {
                    // The fragment is attached to the activity content view through a back-stack
                    // transaction rather than shown as a dialog, so Back pops it.
                    add(android.R.id.content, fragment, EmergencyDispatchFormPopup.toString())
                    addToBackStack(EmergencyDispatchFormPopup.toString())
                    commit()
                }
        }
    }
}
