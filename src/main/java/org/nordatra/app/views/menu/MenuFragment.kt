/*
 * Hosts the menu screen as Compose content configured by two boolean flags in the fragment
 * arguments. newInstance writes both flags into a Bundle, and the delegated properties read them
 * back by the same keys on first access. The lazily created Koin view model receives them, in that
 * order, as parameters. onCreateView returns a ComposeView that draws MenuScreen with this view
 * model inside AppTheme.
 */
package org.nordatra.app.views.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import kotlin.reflect.KProperty
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.parametersOf
import unnamed.ArgumentDelegate
import unnamed.AppTheme
import unnamed.MenuScreen
import unnamed.MenuViewModel

class MenuFragment : Fragment() {
    companion object {
        private const val EXTRA_SYSTEM_ITEMS_ONLY = "EXTRA_SYSTEM_ITEMS_ONLY"
        private const val EXTRA_FROM_CHILDREN_LIST = "EXTRA_FROM_CHILDREN_LIST"

        fun newInstance(systemItemsOnly: Boolean, fromChildrenList: Boolean): MenuFragment = MenuFragment().apply {
            arguments = Bundle().apply {
                putBoolean(EXTRA_SYSTEM_ITEMS_ONLY, systemItemsOnly)
                putBoolean(EXTRA_FROM_CHILDREN_LIST, fromChildrenList)
            }
        }
    }

    private val systemItemsOnly: Boolean by booleanArgument(EXTRA_SYSTEM_ITEMS_ONLY, null)
    private val fromChildrenList: Boolean by booleanArgument(EXTRA_FROM_CHILDREN_LIST, null)
    /**
     * The view model is created on first use, scoped to this fragment's viewModelStore. NONE skips
     * synchronization, so it should only be read from one thread.
     */
    @OptIn(KoinInternalApi::class)
    private val viewModel: MenuViewModel by lazy(LazyThreadSafetyMode.NONE) {
        resolveViewModel(
            MenuViewModel::class,
            viewModelStore,
            extras = defaultViewModelCreationExtras,
            qualifier = null,
            scope = getKoinScope(),
            parameters = { parametersOf(systemItemsOnly, fromChildrenList) },
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = ComposeView(requireContext()).apply {
        setContent {
            AppTheme {
                MenuScreen(viewModel)
            }
        }
    }
}

// Делегат, читающий Boolean из аргументов фрагмента по ключу (или по имени свойства, если ключ не задан)
private fun booleanArgument(key: String?, default: Boolean?) =
    ArgumentDelegate { thisRef: Fragment, property: KProperty<*> ->
        val name = key ?: property.name
        // If there is no arguments Bundle or the key is absent, this falls back to default. With
        // the null default used here, the cast below then throws.
        val value = thisRef.arguments?.get(name) ?: default
        // A value stored under the key with another type fails here, and the message names the
        // key.
        if (value != null && value !is Boolean) {
            throw ClassCastException("Property for $name has different class type")
        }
        value as Boolean
    }
