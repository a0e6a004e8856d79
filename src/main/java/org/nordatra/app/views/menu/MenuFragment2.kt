/*
 * Shows the menu screen in Compose, wrapped in AppTheme and backed by a MenuViewModel that Koin
 * supplies.
 */
package org.nordatra.app.views.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.AppTheme
import unnamed.MenuScreen
import unnamed.MenuViewModel

class MenuFragment2 : Fragment() {

    companion object {
        fun create(): MenuFragment2 = MenuFragment2()
    }

    /**
     * Koin resolves the view model lazily and scopes it to this fragment, so it survives
     * configuration changes while the fragment lives.
     */
    private val viewModel: MenuViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): ComposeView {
        // requireContext throws if the fragment is not attached.
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    MenuScreen(viewModel)
                }
            }
        }
    }

}
