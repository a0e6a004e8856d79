package org.nordatra.app.classes

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.nordatra.app.stopTestKoin
import org.nordatra.auth.ParentUser
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ParentUserManagerTest {

    @Test
    fun storedUserReadsBackAfterRestartAndSignOutClearsIt() {
        stopKoin()
        startKoin { androidContext(RuntimeEnvironment.getApplication()) }
        val user = ParentUser().apply { id = "7"; token = "t7"; setType("parent"); setSetting("timeZone", "180") }
        ParentUserManager().updateUserData(user, "register")

        // A new manager reads the preferences as the next process start does.
        val read = ParentUserManager().user!!
        assertEquals(listOf("7", "t7", "parent", mapOf("timeZone" to "180")),
            listOf(read.id, read.token, read.type, read.immutableSetting))

        ParentUserManager().updateUserData(null, "sign out")
        assertNull(ParentUserManager().user)
        stopTestKoin()
    }
}
