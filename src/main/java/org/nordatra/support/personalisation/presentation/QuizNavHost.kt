package org.nordatra.support.personalisation.presentation

import android.content.Context
import android.content.ContextWrapper
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import org.koin.compose.koinInject
import org.nordatra.base.utils.ext.ActivityExt
import unnamed.ConnectTypeListener
import unnamed.LicenseScreen
import unnamed.PersonalisationGeoScreen
import unnamed.PersonalisationPreferences
import unnamed.RootItem
import unnamed.SelectDeviceView

private const val ROUTE_LICENSE = "License"
private const val ROUTE_GEO = "Geo"
private const val ROUTE_NEW_OR_FAMILY = "new_or_family"
private const val ROUTE_GADGET_TYPE = "gadget_type"

/**
 * The personalisation quiz on device selection: a new child or the family first; for a child, a
 * phone or a watch, handed to the host as its [ConnectTypeListener]; the family goes to the host's
 * family connection. It starts at the preferences' step: the license page until the parent accepts the license, then
 * the geo page until the location is asked.
 */
@Composable
internal fun QuizNavHost() {
    val navController = rememberNavController()
    val host = LocalContext.current.hostActivity()
    val preferences = koinInject<PersonalisationPreferences>()
    // Read once: answering a page moves the step on, and the quiz keeps the start it opened with.
    val step = remember { preferences.personalisationStep }
    val start = if (step == ROUTE_LICENSE || step == ROUTE_GEO) step else ROUTE_NEW_OR_FAMILY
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
                navController.navigate(ROUTE_NEW_OR_FAMILY) { popUpTo(ROUTE_GEO) { inclusive = true } }
            })
        }
        composable(ROUTE_NEW_OR_FAMILY) {
            QuizQuestion(
                item = RootItem.NewOrFamily(),
                onFirst = { navController.navigate(ROUTE_GADGET_TYPE) },
                onSecond = { (host as SelectDeviceView).onFamilyConnectRequested() },
            )
        }
        composable(ROUTE_GADGET_TYPE) {
            QuizQuestion(
                item = RootItem.GadgetType(),
                onFirst = { (host as ConnectTypeListener).onConnectTypeSelected(ConnectTypeListener.ConnectType.Phone) },
                onSecond = { (host as ConnectTypeListener).onConnectTypeSelected(ConnectTypeListener.ConnectType.Watch) },
            )
        }
    }
}

@Composable
private fun QuizQuestion(item: RootItem, onFirst: () -> Unit, onSecond: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(item.title, fontSize = 22.sp, color = KidControlTheme.colors.textPrimary)
        item.subtitle?.let { Text(it, color = KidControlTheme.colors.textPrimary) }
        Button(onClick = onFirst, modifier = Modifier.fillMaxWidth()) { Text(item.firstButton) }
        OutlinedButton(onClick = onSecond, modifier = Modifier.fillMaxWidth()) { Text(item.secondButton) }
    }
}

private tailrec fun Context.hostActivity(): Context =
    if (this is android.app.Activity || this !is ContextWrapper) this else baseContext.hostActivity()
