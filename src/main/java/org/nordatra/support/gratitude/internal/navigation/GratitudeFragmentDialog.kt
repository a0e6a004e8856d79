/*
 * A full-screen dialog fragment that shows a Compose screen supplied by a GratitudeScreenProvider
 * taken from the Koin scope. onCreate sets the full-screen style, onCreateDialog adjusts the
 * window, and onCreateView composes the provider's content. When that content calls its callback,
 * the dialog posts an empty fragment result and dismisses itself.
 */
package org.nordatra.support.gratitude.internal.navigation

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.fragment.app.DialogFragment
import org.nordatra.styles.parent.R
import unnamed.AppTheme
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.WindowCompat
import androidx.core.os.bundleOf
import org.koin.android.ext.android.getKoinScope
import androidx.fragment.app.setFragmentResult

class GratitudeFragmentDialog : DialogFragment() {

    @OptIn(org.koin.core.annotation.KoinInternalApi::class)
    private val presenter: GratitudeScreenProvider by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // The provider is resolved only on first access, which happens during composition in
        // onCreateView.
        getKoinScope().get(GratitudeScreenProvider::class, null, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The style must be set here, before onCreateDialog builds the dialog, or it has no effect
        // on that dialog.
        setStyle(STYLE_NO_TITLE, R.style.FullScreenDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The base dialog is kept and only its window is changed, so the style set in onCreate
        // still applies.
        return super.onCreateDialog(savedInstanceState).also { dialog ->
            dialog.window?.apply {
                // Анимация открытия/закрытия диалога
                @Suppress("DEPRECATION")
                attributes?.windowAnimations = R.style.DialogAnimationFade
                // Прозрачный статус бар
                @Suppress("DEPRECATION")
                statusBarColor = Color.TRANSPARENT
                // Контент рисуется под системными панелями
                WindowCompat.setDecorFitsSystemWindows(this, false)
                // Убираем затемнение фона
                clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext())
            .apply {
                setContent {
                    AppTheme {
                        presenter.Content(Modifier.fillMaxSize()) {
                            // The result is set before dismiss, and its bundle is empty, so a
                            // listener learns only that the callback ran.
                            setFragmentResult(RESULT_REQUEST_KEY, bundleOf())
                            dismiss()
                        }
                    }
                }
            }
    }

    companion object {

        /**
         * The key is private, so code that listens for this result elsewhere must use the same
         * string.
         */
        private const val RESULT_REQUEST_KEY = "GRATITUDE_DIALOG_REQUEST_KEY"

        fun create(): GratitudeFragmentDialog {
            return GratitudeFragmentDialog()
        }
    }
}
