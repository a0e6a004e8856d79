package ru.evtatia.sdk.auth.base

import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions

/** A screen of the sign-in's navigation; [navOptions] is how one screen goes to the next. */
abstract class BaseFragment : Fragment() {

    companion object {
        /** A screen already on top is not opened again over itself. */
        val navOptions: NavOptions = NavOptions.Builder().setLaunchSingleTop(true).build()
    }
}
