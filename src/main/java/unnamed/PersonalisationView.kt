/*
 * Renders the personalisation backdrop chosen by state.type (a static map image, a live map view,
 * or nothing) and then a full-size box holding the optional styled text. For the map variant, the
 * AndroidView factory builds the map once and places the camera on state.location if one is
 * already known. The update block reacts only to a location whose isShown is false. For that
 * location it calls onLocationShown, animates the camera and adds a pin view. Later updates skip
 * that step only once the state reports the location as shown.
 */
package unnamed

import android.graphics.PointF
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import org.nordatra.map.view.MapContainer
import org.nordatra.support.personalisation.R
import org.nordatra.tenetds.R.color
import org.nordatra.tenetds.R.drawable
import org.nordatra.tenetds.classic.PinInfo

@Composable
fun PersonalisationView(
    state: PersonalisationState,
    onLocationShown: () -> Unit
) {
    // One remembered interaction source serves both backdrops; their empty clickable handlers with
    // no indication take taps without any visual feedback.
    val mapFocusInteractionSource = remember { MutableInteractionSource() }

    // Any other type draws no backdrop, but the text box below is still composed.
    when (state.type) {
        PersonalisationType.Image -> {
            Image(
                painter = painterResource(id = drawable.drawable_bg_map_old),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .background(colorResource(id = color.unique_bg_main))
                    .clickable(interactionSource = mapFocusInteractionSource, indication = null) {},
                alignment = Alignment.Center,
                contentScale = ContentScale.Crop
            )
        }

        PersonalisationType.Map -> {
            val context = LocalContext.current
            val lifecycleOwner = LocalLifecycleOwner.current

            AndroidView(
                factory = {
                    MapContainer(context).apply {
                        // With no location the camera argument is null; otherwise the map starts
                        // at zoom 16 on the offset point computed below.
                        setup(
                            lifecycleOwner.lifecycle,
                            listOf(MapLayer()),
                            state.location
                                ?.let {
                                    // Subtracting 0.002 from the latitude (55.750 becomes 55.748)
                                    // centres the camera just south of the target, so the target
                                    // appears above the map's centre.
                                    CameraPosition(Point(it.latitude - 0.002, it.longitude), 16f)
                                }
                        )
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .background(colorResource(id = color.deep_001))
                    .clickable(interactionSource = mapFocusInteractionSource, indication = null) {},
                update = { map ->
                    state.location
                        ?.takeUnless { it.isShown }
                        ?.let {
                            // Reported before the camera and pin work; setCamera then animates
                            // over 2000 ms to the same 0.002-offset target used at creation.
                            onLocationShown()
                            map.setCamera(latitude = it.latitude - 0.002, longitude = it.longitude, zoom = 16f, durationMs = 2000)

                            // The pin uses the unshifted location, unlike the camera target.
                            val pinLocation = Point(it.latitude, it.longitude)
                            // Anchor (0.5, 1) attaches the bottom-centre of the pin view to the
                            // point, so the view stands above the location.
                            val pinAnchor = PointF(0.5F, 1F)
                            // The pin view is a bottom-aligned column with a caption view above
                            // the pin image.
                            val pinComposeView = ComposeView(context).apply {
                                setContent {
                                    Column(
                                        Modifier,
                                        verticalArrangement = Arrangement.Bottom,
                                        horizontalAlignment = Alignment.CenterHorizontally,
                                    ) {
                                        AndroidView(
                                            factory = {
                                                PinInfo(context).apply {
                                                    setText(R.string.personalisation_map_pin)
                                                }
                                            },
                                            modifier = Modifier.padding(vertical = 12.dp)
                                        )
                                        Image(
                                            painter = painterResource(id = R.drawable.pin),
                                            contentDescription = "pin"
                                        )
                                    }
                                }
                            }
                            // Added under the fixed id "1".
                            map.addMapObject(ViewMapObject("1", pinLocation, pinComposeView, pinAnchor))
                        }
                }
            )
        }
        else -> {}
    }

    // Fills the available space inside the status bar inset; its only content is the text.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .statusBarsPadding()
    ) {
        // Text is drawn only when a style is present; without one nothing appears, even if text is
        // set.
        state.textStyle?.let {
            PersonalisationText(state.text.asString(), it)
        }
    }
}
