/*
 * Shows a full-height error popup whose background, illustration, title and subtitle come from a
 * Params object passed in the fragment arguments. newInstance stores Params under KEY, and the
 * argument delegate reads it back under that same key when onViewCreated fills the graphic and
 * title blocks. The action button posts an empty fragment result before dismissing, while the
 * close button only dismisses.
 */
package org.nordatra.places.presentation.screen.error

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.fragment.app.Fragment
import kotlin.reflect.KProperty
import kotlinx.parcelize.Parcelize
import org.nordatra.places.R
import org.nordatra.places.databinding.DialogFullScreenErrorBinding
import org.nordatra.tenetds.classic.PopupDialog
import unnamed.ArgumentDelegate
import unnamed.BackgroundType
import unnamed.IllustrationType
import androidx.core.os.bundleOf
import unnamed.setDebouncedClickListener
import androidx.fragment.app.setFragmentResult
import unnamed.viewBinding

private const val KEY = "ErrorFullScreenPopupParams"

class ErrorFullScreenPopup : PopupDialog(R.layout.dialog_full_screen_error) {

    // Reads the params from the fragment arguments, falling back to the property name as key
    private val paramsDelegate = ArgumentDelegate<Params> { thisRef: Fragment, property: KProperty<*> ->
        val key: String? = KEY
        val name = key ?: property.name
        val defaultValue: Params? = null
        // A missing arguments bundle or a missing entry gives null here, which then fails at the
        // cast below, so the popup must be created through newInstance.
        val value = thisRef.arguments?.get(name) ?: defaultValue
        // A value of another type under this key is rejected with a message naming the key.
        if (value != null && value !is Params) {
            throw ClassCastException("Property for $name has different class type")
        }
        value as Params
    }
    private val bindingDelegate = viewBinding(DialogFullScreenErrorBinding::bind)

    private val params by paramsDelegate
    /**
     * Nullable, so each setup step below uses safe calls and is skipped when no binding is
     * available.
     */
    private val binding: DialogFullScreenErrorBinding? by bindingDelegate

    @Parcelize
    data class Params(
        val graphicBlockBackgroundType: BackgroundType,
        val graphicBlockIllustrationType: IllustrationType,
        val title: String,
        val subtitle: String,
    ) : Parcelable

    companion object {

        fun newInstance(params: Params) = ErrorFullScreenPopup().apply {
            arguments = bundleOf(KEY to params)
        }
    }

    override val isFullHeight = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.graphicBlock?.run {
            setBackgroundType(params.graphicBlockBackgroundType)
            setIllustrationType(params.graphicBlockIllustrationType)
        }
        binding?.titleBlock?.run {
            setTitle(params.title)
            setSubtitle(params.subtitle)
        }
        binding?.actionButton?.setDebouncedClickListener {
            // The empty bundle only signals that the action was chosen; the close button sends no
            // result, which lets a listener registered for this request key tell the two apart.
            setFragmentResult("ErrorFullScreenPopupResult", bundleOf())
            dismiss()
        }
        binding?.closeButton?.setDebouncedClickListener {
            dismiss()
        }
    }
}
