/*
 * Shows a Compose screen as a Fragment, built from arguments that newInstance packs, and reports
 * the screen's outcome through the fragment result API. The argument properties read those
 * arguments on each access, so arguments must be set before the view is composed. onCreateView
 * hosts renderContent, which wraps renderDialog in AppTheme. renderDialog passes the values to
 * MagicBlockScreen, and its callback goes to sendResult.
 */
package org.nordatra.magicblock.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import kotlin.properties.ReadOnlyProperty
import unnamed.AppTheme
import unnamed.MagicBlockDialogResult
import unnamed.MagicBlockScreen

internal class MagicBlockDialog : Fragment() {

    /**
     * No default is given, so a missing argument fails when the property is read instead of
     * yielding null.
     */
    private val animationRes: Int by bundleArgument<Int>(ANIMATION_RES_ARG)

    private val titleText: String by bundleArgument<String>(TITLE_ARG)

    private val subtitleText: String by bundleArgument<String>(SUBTITLE_ARG)

    private val buttonText: String by bundleArgument<String>(BUTTON_TEXT_ARG)

    private val isNeedStopMagicButton: Boolean by bundleArgument<Boolean>(IS_NEED_STOP_MAGIC_BUTTON_ARG)

    @Composable
    private fun renderContent() {
        AppTheme.Content {
            renderDialog()
        }
    }

    @Composable
    private fun renderDialog() {
        MagicBlockScreen.Content(
            animationRes,
            titleText,
            subtitleText,
            buttonText,
            isNeedStopMagicButton,
            { sendResult(it) }
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ComposeView = ComposeView(requireContext()).apply {
        // Composition reads the argument properties, so a missing or mistyped argument fails here.
        setContent { renderContent() }
    }

    private fun sendResult(magicBlockDialogResult: MagicBlockDialogResult) {
        val result = Bundle().apply {
            // Listeners must read this same key to get the serialized result.
            putSerializable("magic_dialog_result_key", magicBlockDialogResult)
        }
        // Only listeners registered under this request key receive the bundle.
        setFragmentResult("magic_dialog_request_key", result)
    }

    companion object {
        fun newInstance(
            animationRes: Int,
            title: String,
            subtitle: String,
            buttonText: String,
            isNeedStopMagicButton: Boolean,
        ): MagicBlockDialog =
            MagicBlockDialog().apply {
                // These keys must match the ones the delegated properties read.
                arguments = bundleOf(
                    ANIMATION_RES_ARG to animationRes,
                    TITLE_ARG to title,
                    SUBTITLE_ARG to subtitle,
                    BUTTON_TEXT_ARG to buttonText,
                    IS_NEED_STOP_MAGIC_BUTTON_ARG to isNeedStopMagicButton,
                )
            }
    }
}

/**
 * Reads a fragment argument by [key] (or by the property name when [key] is null),
 * falling back to [default] and failing when the stored value has another type.
 */
private inline fun <reified T> bundleArgument(key: String? = null, default: T? = null) =
    ReadOnlyProperty<Fragment, T> { thisRef, property ->
        val name = key ?: property.name
        // If arguments are null or the key is absent, the value falls back to default.
        val value = thisRef.arguments?.get(name) ?: default
        // For example, a String stored under ANIMATION_RES_ARG makes the Int property throw here.
        if (value != null && value !is T) {
            throw ClassCastException("Property for $name has different class type")
        }
        // A null value with a non-null T fails at this cast.
        value as T
    }

//region Arguments
internal const val ANIMATION_RES_ARG = "animation_res_arg"

/**
 * Each key is shared by newInstance and its matching property.
 */
internal const val TITLE_ARG = "title_arg"

internal const val SUBTITLE_ARG = "subtitle_arg"

internal const val BUTTON_TEXT_ARG = "button_text_arg"

internal const val IS_NEED_STOP_MAGIC_BUTTON_ARG = "is_need_stop_magic_button_arg"

//endregion
