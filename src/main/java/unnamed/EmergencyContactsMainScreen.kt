package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import org.nordatra.support.emergencycontacts.R

/**
 * The emergency contacts' main screen: a toolbar with back, then the family's emergency contacts (name and phone),
 * or, while there are none, what they are for.
 */
@Composable
fun EmergencyContactsMainScreen(parameters: EmergencyContactsMainParameters) {
    val viewModel = koinViewModel<EmergencyContactsMainViewModel>(key = parameters.toString()) { parametersOf(parameters) }
    val contacts by viewModel.contacts.collectAsState()

    Surface(modifier = Modifier.fillMaxSize()) {
        Column(modifier = Modifier.fillMaxSize()) {
            Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.fillMaxWidth().padding(4.dp)) {
                IconButton(onClick = viewModel::close) {
                    Icon(painterResource(R.drawable.ic_back), contentDescription = null)
                }
                Text(stringResource(R.string.emergency_contacts_onboarding_toolbar), style = MaterialTheme.typography.titleLarge)
            }
            val list = contacts
            when {
                list == null -> CircularProgressIndicator(modifier = Modifier.align(Alignment.CenterHorizontally).padding(32.dp))
                list.isEmpty() -> Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text(stringResource(R.string.emergency_contacts_family_title_no_parents), style = MaterialTheme.typography.headlineSmall)
                    Text(
                        stringResource(R.string.emergency_contacts_family_subtitle_no_parents, viewModel.childName, viewModel.appName),
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
                else -> {
                    Text(
                        stringResource(R.string.emergency_contacts_family_title_has_parents),
                        style = MaterialTheme.typography.headlineSmall,
                        modifier = Modifier.padding(16.dp),
                    )
                    LazyColumn {
                        items(list) { contact ->
                            Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
                                Text(contact.name, style = MaterialTheme.typography.bodyLarge)
                                Text(contact.phone, style = MaterialTheme.typography.bodyMedium)
                            }
                        }
                    }
                }
            }
        }
    }
}
