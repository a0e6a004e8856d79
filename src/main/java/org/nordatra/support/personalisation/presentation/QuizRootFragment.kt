/*
 * Hosts its whole UI in a ComposeView built in onCreateView: a full-size column, centred
 * horizontally and filled with the theme's primary background, that holds a Toast slot followed by
 * QuizNavHost. The toast renders each message with ToastBar, a thumb-down icon in the theme's
 * error tint and a secondary outline.
 */
package org.nordatra.support.personalisation.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment

internal class QuizRootFragment : Fragment() {

    /**
     * Uses neither the inflater nor the container; a new ComposeView on the fragment's context is
     * returned instead.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): ComposeView =
        ComposeView(requireContext()).apply {
            setContent {
                KidControlTheme {
                    // The column background and the Toast background use the same colour, so both
                    // sit on one surface colour.
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(KidControlTheme.colors.backgroundPrimary),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Toast(KidControlTheme.colors.backgroundPrimary) {
                            ToastBar(
                                it.message,
                                icon = Icons.ThumbDown,
                                iconTint = KidControlTheme.colors.iconErrorPrimary,
                                outlineColor = KidControlTheme.colors.outlineSecondary
                            )
                        }
                        QuizNavHost()
                    }
                }
            }
        }
}
