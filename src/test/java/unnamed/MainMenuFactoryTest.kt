package unnamed

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.nordatra.app.App
import org.nordatra.app.R as AppR
import org.nordatra.app.newarch.service.Preferences
import org.nordatra.app.restartApp
import org.nordatra.app.stopTestKoin
import org.nordatra.base.resourceProvider.ResourcesProvider
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.family.parent.Child
import org.nordatra.strings.R
import org.nordatra.subscriptionmanagement.SubscriptionManagementMenuUtils
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The menu's rows as MainMenuFactory builds them for an unpaid family: the e-mail row asks for an
 * address until one is set and keeps its dot until the row is opened, the alarms row counts only
 * the watch's alarms that are on, the free purchases switch is drawn off whatever the child's
 * state while the premium one shows it, and the subscription row offers activation.
 */
@RunWith(RobolectricTestRunner::class)
class MainMenuFactoryTest {

    private lateinit var factory: MainMenuFactory
    private lateinit var preferences: Preferences
    private lateinit var resources: ResourcesProvider

    private val badges = object : MenuBadgeProvider {
        override val menuBadgeFlow: StateFlow<Int> = MutableStateFlow(0)
        override val isAntiRemovalAvailable = false
        override val isPremium = false
        override val isPremiumAvailable = false
        override val isAntiRemovalActive = false
        override val isWhiteListAvailable = false
        override val isDeleteProtectionActive = false
        override fun isPurchaseProhibited(isPurchaseProhibited: Boolean) = !isPurchaseProhibited
        override fun isAdultSitesBlocked(isAdultSitesBlocked: Boolean) = !isAdultSitesBlocked
        override fun disableWhiteList() {}
        override fun disableAntiRemoval() {}
        override fun disableProhibitPurchases() {}
        override fun disableAdultSitesBlock() {}
        override fun disableDeleteProtection() {}
    }

    @Before
    fun setUp() {
        restartApp()
        val koin = GlobalContext.get()
        preferences = koin.get()
        resources = koin.get()
        factory = MainMenuFactory(
            resourcesProvider = resources,
            preferences = preferences,
            config = koin.get(),
            newUiFeature = koin.get(),
            billingInteractor = koin.get<BillingInteractor>() as SubscriptionManager,
            activeTasksInteractor = koin.get(),
            subscriptionManagementInteractor = koin.get<SubscriptionManagementMenuUtils>(),
            soundAvailabilityInteractor = object : SoundAvailabilityInteractor {
                override fun getAvailability(): UiState? = UiState.Empty
                override fun isSoundSupported() = true
                override fun isSoundRestricted() = false
                override fun saveSoundAvailability(availability: UiState?) = Unit
                override fun loadSoundAvailability(): UiState? = null
                override fun getSoundAvailability(): UiState = UiState.Empty
                override fun getSoundAvailabilityForChild(childId: String): UiState = UiState.Empty
            },
            emergencyContactsDataSource = object : ContactsRepository {
                override fun isSeen() = true
            },
            menuBadgeProvider = badges,
        )
    }

    @After
    fun tearDown() = stopTestKoin()

    private fun row(type: ItemType, child: Child = Child("c1"), prohibited: Boolean = false) =
        factory.createMenuItem(type, child, prohibited, false, null, false)

    @Test
    fun rowsOfAnUnpaidFamily() {
        val email = row(ItemType.EMAIL) as SettingsRow.UncontrollableRow
        assertEquals(resources.getString(R.string.cross_auth_set_email), email.title)
        assertNull(email.subtitle)
        assertTrue(email.dotVisible)

        preferences.setFunctionWatched(ItemType.EMAIL.getKey())
        assertFalse((row(ItemType.EMAIL) as SettingsRow.UncontrollableRow).dotVisible)

        val watch = Child("w1").apply {
            deviceType = Child.DEVICE_WATCH
            setSetting("reminders", "07:30-1-1,08:00-0-2,09:15-1-2")
        }
        val alarms = row(ItemType.WATCH_ALARM, watch) as SettingsRow.UncontrollableRow
        assertEquals(resources.getQuantityString(R.plurals.watch_menu_alarms, 2, 2), alarms.subtitle)

        val none = row(ItemType.WATCH_ALARM, Child("w2").apply { deviceType = Child.DEVICE_WATCH }) as SettingsRow.UncontrollableRow
        assertEquals(resources.getString(R.string.watch_alarms_not_installed), none.subtitle)

        val free = row(ItemType.PROHIBIT_PURCHASES, prohibited = true) as SettingsRow.NotPremiumRow
        assertEquals(SettingsRow.NotPremiumRow.EndingType.SwitchEnding(checked = false), free.endingType)

        val premium = row(ItemType.PROHIBIT_PURCHASES_PREMIUM, prohibited = true) as SettingsRow.SwitchableRow
        assertTrue(premium.checked)
        // The badge shows only while purchases are not prohibited yet.
        assertFalse(premium.iconDotVisible)

        val subscription = row(ItemType.SUBSCRIPTION) as SettingsRow.HighlightedRow
        assertEquals(resources.getString(R.string.subscription_management_menu_activate), subscription.title)
        assertFalse(subscription.dotVisible)
    }

    @Test
    fun theEventsRowShowsTheEventsTitleAndIcon() {
        val events = row(ItemType.EVENTS) as SettingsRow.UncontrollableRow
        assertEquals(resources.getString(R.string.events_title), events.title)
        assertEquals(AppR.drawable.ic_events, events.icon)
    }
}
