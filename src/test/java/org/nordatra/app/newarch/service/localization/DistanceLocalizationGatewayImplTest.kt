package org.nordatra.app.newarch.service.localization

import android.content.Context
import android.telephony.TelephonyManager
import java.lang.reflect.Proxy
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.app.App
import org.nordatra.auth.ParentUser
import org.nordatra.auth.User
import org.nordatra.auth.UserManager
import org.nordatra.routes.domain.interactor.DistanceUnit
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The distance unit a user gets before choosing one, and the one they chose. */
@RunWith(RobolectricTestRunner::class)
class DistanceLocalizationGatewayImplTest {

    private val app = RuntimeEnvironment.getApplication()
    private val defaultLocale = Locale.getDefault()

    @After
    fun tearDown() = Locale.setDefault(defaultLocale)

    private fun gatewayFor(user: User?): DistanceLocalizationGatewayImpl {
        App.CONTEXT = app
        val userManager = Proxy.newProxyInstance(UserManager::class.java.classLoader, arrayOf(UserManager::class.java)) { _, method, _ ->
            if (method.name == "getUser") user else null
        } as UserManager
        return DistanceLocalizationGatewayImpl(userManager)
    }

    private fun onNetwork(operator: String) {
        val telephony = app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        shadowOf(telephony).setNetworkOperator(operator)
    }

    @Test
    fun milesOnlyWhenBothTheLocaleAndTheNetworkAreAmerican() {
        Locale.setDefault(Locale.US)
        onNetwork("310260")
        assertEquals(DistanceUnit.Imperial, gatewayFor(null).distanceUnit)

        // An American locale on a German network, and a German locale on an American network.
        onNetwork("26201")
        assertEquals(DistanceUnit.Metric, gatewayFor(null).distanceUnit)
        Locale.setDefault(Locale.GERMANY)
        onNetwork("310260")
        assertEquals(DistanceUnit.Metric, gatewayFor(null).distanceUnit)
    }

    @Test
    fun theUsersOwnChoiceWinsAndAnUnknownOneIsIgnored() {
        Locale.setDefault(Locale.US)
        onNetwork("310260")
        val user = ParentUser().apply { setSetting("distanceUnit", "metric") }
        assertEquals(DistanceUnit.Metric, gatewayFor(user).distanceUnit)
        user.setSetting("distanceUnit", "furlongs")
        assertEquals(DistanceUnit.Imperial, gatewayFor(user).distanceUnit)
    }
}
