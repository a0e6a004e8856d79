package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.nordatra.base.navigation.NavigatorHolder

/**
 * The emergency contacts' main screen: the family's emergency contacts (null while they load), for the selected
 * child. Its back leaves the screens' stack. Opening it sets the emergency contacts up (EmergencyContactsDataSource), as the start screen's first load
 * did, so the menu's dot goes and the protection level counts the function.
 */
class EmergencyContactsMainViewModel(
    val parameters: EmergencyContactsMainParameters,
    private val listFetcher: ListFetcher,
    private val dataSource: EmergencyContactsDataSource,
    private val childRepository: ChildRepository2,
    private val config: AppConfig,
    private val navigatorHolder: NavigatorHolder,
) : ViewModel() {

    private val mutableContacts = MutableStateFlow<List<Contact>?>(null)
    val contacts: StateFlow<List<Contact>?> = mutableContacts

    val childName: String get() = if (childRepository.isActive()) childRepository.getName() else ""
    val appName: String get() = config.getAppName()

    init {
        dataSource.initialize()
        viewModelScope.launch {
            mutableContacts.value = listFetcher.fetch()
        }
    }

    /** Back: the screen leaves the screens' stack. */
    fun close() {
        navigatorHolder.navigator?.popBackStack()
    }
}
