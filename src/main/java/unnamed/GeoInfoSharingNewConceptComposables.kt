package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.koin.java.KoinJavaComponent
import org.nordatra.family.parent.ParentRouter
import org.nordatra.support.geoinfo.R

/**
 * The newer concept of the location's sharing (GeoInfoSharingNewConceptFragment): what sharing the location gives,
 * and a button that opens the sharing's durations (the geo info's router, as the pin menu's sharing button does).
 */
object GeoInfoSharingNewConceptComposables {

    fun content(): @Composable () -> Unit = {
        AppTheme {
            GeoInfoSharingNewConceptScreen(KoinJavaComponent.get(ParentRouter::class.java))
        }
    }

    @Composable
    private fun GeoInfoSharingNewConceptScreen(router: ParentRouter) {
        Surface(modifier = Modifier.fillMaxSize()) {
            Column(
                modifier = Modifier.fillMaxSize().padding(24.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(stringResource(R.string.geo_info_sharing_new_concept_title), style = MaterialTheme.typography.headlineSmall, textAlign = TextAlign.Center)
                Text(stringResource(R.string.geo_info_sharing_new_concept_text), style = MaterialTheme.typography.bodyMedium, textAlign = TextAlign.Center)
                Button(onClick = router::openGeoShare, modifier = Modifier.fillMaxWidth()) {
                    Text(stringResource(R.string.geo_info_sharing_button))
                }
            }
        }
    }
}
