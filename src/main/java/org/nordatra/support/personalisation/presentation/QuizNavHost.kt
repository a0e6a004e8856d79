package org.nordatra.support.personalisation.presentation

import android.content.Context
import android.content.ContextWrapper
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import org.koin.compose.koinInject
import org.nordatra.base.utils.ext.ActivityExt
import unnamed.ConnectTypeListener
import unnamed.LicenseScreen
import unnamed.PersonalisationGeoScreen
import unnamed.PersonalisationPreferences
import unnamed.PersonalisationScreen

private const val ROUTE_LICENSE = "License"
private const val ROUTE_GEO = "Geo"
private const val ROUTE_PERSONALISATION = "Personalisation"

/**
 * The personalisation quiz on device selection. It starts at the preferences' step: the license page until the parent
 * accepts the license, then the geo page until the location is asked, then the last page ([PersonalisationScreen]:
 * a new child or the family; for a child, a phone or a watch, handed to the host as its [ConnectTypeListener]).
 */
@Composable
internal fun QuizNavHost() {
    val navController = rememberNavController()
    val host = LocalContext.current.hostActivity()
    val preferences = koinInject<PersonalisationPreferences>()
    // Read once: answering a page moves the step on, and the quiz keeps the start it opened with.
    val step = remember { preferences.personalisationStep }
    val start = if (step == ROUTE_LICENSE || step == ROUTE_GEO) step else ROUTE_PERSONALISATION
    NavHost(navController = navController, startDestination = start) {
        composable(ROUTE_LICENSE) {
            LicenseScreen(
                openPrivacyPolicy = { url -> url?.let { ActivityExt.openWebPage(host, it) } },
                openTerms = { url -> url?.let { ActivityExt.openWebPage(host, it) } },
                openNextPage = { navController.navigate(ROUTE_GEO) { popUpTo(ROUTE_LICENSE) { inclusive = true } } },
            )
        }
        composable(ROUTE_GEO) {
            PersonalisationGeoScreen(openNextPage = {
                navController.navigate(ROUTE_PERSONALISATION) { popUpTo(ROUTE_GEO) { inclusive = true } }
            })
        }
        composable(ROUTE_PERSONALISATION) { PersonalisationScreen() }
    }
}

private tailrec fun Context.hostActivity(): Context =
    if (this is android.app.Activity || this !is ContextWrapper) this else baseContext.hostActivity()
