package unnamed

import kotlinx.serialization.json.Json
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Definitions for a child's protection level, one of the modules App starts: its interactor (the ChildActions that
 * the menu's MDM store, the emergency contacts and the protection level screens call) over its data provider, with
 * the places and emergency contacts that the provider reads.
 */
object ProtectionLevelModule {
    fun createModule(): Module = module {
        single { EmergencyContactsDataSource(get()) } bind ContactsRepository::class
        single<PlacesNotificationDataProvider> { PlacesNotificationDataProviderImpl(get()) }
        single<ProtectionLevelContract> { ProtectionLevelDataProviderImpl(get(), get(), get(), get(), get(), get()) }
        single<ChildActions> { ProtectionLevelInteractorImpl(get(), PreferencesStorage2(get()), Json, get()) }
    }
}
