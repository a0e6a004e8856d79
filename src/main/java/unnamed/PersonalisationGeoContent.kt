package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.nordatra.support.personalisation.R

/** The geo page: why the location is asked, and the button that asks for it. */
@Composable
fun PersonalisationGeoContent(onEvent: (PersonalisationGeoEvent) -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(stringResource(R.string.personalisation_geo_title), fontSize = 22.sp)
        Text(stringResource(R.string.personalisation_geo_subtitle))
        Button(onClick = { onEvent(PersonalisationGeoEvent.OnContinueClick) }, modifier = Modifier.fillMaxWidth()) {
            Text(stringResource(R.string.personalisation_button_continue))
        }
    }
}
