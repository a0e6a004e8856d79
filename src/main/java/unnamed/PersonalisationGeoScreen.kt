/*
 * Shows the geo personalisation content and reacts to the view model's action state. A
 * permission-request state launches the location permission dialog, and a next state opens the
 * next page. Each is followed by an Idle event. The permission result is folded into one Boolean
 * and sent back as an event.
 */
package unnamed

import android.Manifest
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import org.koin.androidx.compose.koinViewModel

@Composable
fun PersonalisationGeoScreen(
    openNextPage: () -> Unit,
) {
    val viewModel: PersonalisationGeoViewModel = koinViewModel()

    val permissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestMultiplePermissions(),
        onResult = { result ->
            // granted only when every requested permission was granted; an empty result counts as denied
            val hasPermission = result.values.reduceOrNull { granted, next -> granted && next } ?: false
            viewModel.obtainEvent.invoke(PersonalisationGeoEvent.PermissionsResult(hasPermission))
        },
    )

    // The value starts as null before the flow emits, which falls through to the else branch.
    val viewState by viewModel.action.collectAsState(initial = null)

    PersonalisationGeoContent { viewModel.obtainEvent.invoke(it) }

    // Idle is sent after each side effect. While the state stays the same, any recomposition
    // enters the same branch again.
    when (viewState) {
        PersonalisationGeoState.RequestPermissions -> {
            permissionLauncher.launch(requiredPermissions)
            viewModel.obtainEvent.invoke(PersonalisationGeoEvent.Idle)
        }

        PersonalisationGeoState.Next -> {
            openNextPage()
            viewModel.obtainEvent.invoke(PersonalisationGeoEvent.Idle)
        }

        else -> Unit
    }
}

private val requiredPermissions = arrayOf(
    Manifest.permission.ACCESS_FINE_LOCATION,
    Manifest.permission.ACCESS_COARSE_LOCATION
)
