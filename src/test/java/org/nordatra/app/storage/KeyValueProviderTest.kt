package org.nordatra.app.storage

import android.content.ContentValues
import android.net.Uri
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.app.App
import org.nordatra.app.stopTestKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class KeyValueProviderTest {

    private val resolver = (RuntimeEnvironment.getApplication() as App).contentResolver

    @After
    fun tearDown() = stopTestKoin()

    /** The declared provider, by its authority: a key stored in a storage is read back by its own URI, then deleted. */
    @Test
    fun aKeyInsertedIntoAStorageIsQueriedAndDeleted() {
        val storage = Uri.parse("content://ru.gdemoideti.parent.key_value/prefs")
        val key = resolver.insert(storage, ContentValues().apply { put("key", "token"); put("value", "abc") })
        assertEquals("content://ru.gdemoideti.parent.key_value/prefs/token", key.toString())

        resolver.query(key!!, null, null, null, null)!!.use {
            it.moveToFirst()
            assertEquals("abc", it.getString(it.getColumnIndexOrThrow("value")))
        }
        assertEquals(1, resolver.delete(key, null, null))
        assertEquals(0, resolver.query(key, null, null, null, null)!!.use { it.count })
    }
}
