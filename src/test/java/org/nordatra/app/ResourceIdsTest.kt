package org.nordatra.app

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The code was built against fixed resource ids (src/main/res/values/public.xml); the resources must resolve under them. */
@RunWith(RobolectricTestRunner::class)
class ResourceIdsTest {
    @Test
    fun resourcesKeepTheIdsTheCodeWasBuiltWith() {
        assertEquals(2132017194, R.string.activity_sound_main_page_listen_price_welcome_minutes_for)
        assertEquals(intArrayOf(2130969552, 2130969553, 2130969554).toList(), org.nordatra.map.R.styleable.MapManagerButton.toList())
        val resources = RuntimeEnvironment.getApplication().resources
        assertEquals("Welcome minutes for listening", resources.getString(2132017194))
        assertEquals("org.nordatra.app:style/WhereMyChildren", resources.getResourceName(2132083931))
    }
}
