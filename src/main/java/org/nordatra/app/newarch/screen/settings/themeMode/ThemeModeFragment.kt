/*
 * Shows the theme mode settings screen as a fragment by returning a Compose view that draws
 * ThemeModeScreenContent inside AppTheme, handing it a view model that Koin supplies.
 */
package org.nordatra.app.newarch.screen.settings.themeMode

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.AppTheme
import unnamed.ThemeModeScreenContent
import unnamed.ThemeModeViewModel

class ThemeModeFragment : Fragment() {

    /**
     * Koin resolves this lazily on first access and keeps it for the fragment's lifetime.
     */
    private val viewModel: ThemeModeViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ComposeView {
        // requireContext() throws when the fragment is detached, which cannot happen during
        // onCreateView.
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    ThemeModeScreenContent(
                        viewModel = viewModel
                    )
                }
            }
        }
    }

    companion object {

        fun newInstance() = ThemeModeFragment()
    }
}
