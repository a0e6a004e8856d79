package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The partners of a map pin, one row each (brand, address, metro station); a progress circle while they load. */
@Composable
internal fun PartnersListRoot(viewModel: PartnersListViewModel) {
    val partners by viewModel.partners.collectAsState()
    val list = partners
    if (list == null) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
        return
    }
    LazyColumn(Modifier.fillMaxSize()) {
        items(list, key = { it.id }) { partner ->
            Column(
                Modifier
                    .fillMaxWidth()
                    .clickable { viewModel.onPartnerClick(partner) }
                    .padding(horizontal = 16.dp, vertical = 12.dp)
            ) {
                partner.brandName?.let { Text(it, style = MaterialTheme.typography.titleMedium) }
                partner.address?.let { Text(it, style = MaterialTheme.typography.bodyMedium) }
                partner.metroStation?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
            }
            Divider()
        }
    }
}
