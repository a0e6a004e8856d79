package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import org.nordatra.map.view.MapContainer
import org.nordatra.tenetds.R.color

/**
 * What lies under the personalisation's popups: the parent's map centred on the parent's location (with the
 * location permission) or a plain background, the back button (it closes the popup and centres the map,
 * [PopupEvent.OnLocationShown]) and an error's message in its palette's colours on top.
 */
@Composable
fun PersonalisationContent(state: PersonalisationState, onBackButtonClicked: () -> Unit) {
    Box(modifier = Modifier.fillMaxSize().background(colorResource(color.deep_001))) {
        if (state.mapMode == PersonalisationType.Map) {
            val lifecycle = LocalLifecycleOwner.current.lifecycle
            AndroidView(
                factory = { context -> MapContainer(context).apply { initialize(lifecycle, emptyList()) } },
                modifier = Modifier.fillMaxSize(),
                update = { map -> state.location?.let { map.moveCamera(it.latitude, it.longitude, 16f) } },
            )
        }
        IconButton(onClick = onBackButtonClicked, modifier = Modifier.statusBarsPadding().padding(8.dp)) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
        }
        val palette = state.colorPalette
        if (state.messageRes != null && palette != null) {
            Text(
                text = stringResource(state.messageRes),
                color = colorResource(palette.contentColor),
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .statusBarsPadding()
                    .padding(top = 64.dp, start = 16.dp, end = 16.dp)
                    .fillMaxWidth()
                    .background(colorResource(palette.backgroundColor))
                    .padding(12.dp),
            )
        }
    }
}
