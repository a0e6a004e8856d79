/*
 * Saves the child list as a single Gson JSON string under one SharedPreferences key and reads it
 * back. ensureSettings runs on every restored child before the list is returned.
 */
package org.nordatra.parent.impl.data.storage

import android.content.SharedPreferences

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import org.nordatra.family.parent.Child
import org.nordatra.parent.impl.data.ChildrenStorage

internal class ChildrenStorageImpl(
    private val sharedPreferences: SharedPreferences,
    private val gson: Gson
) : ChildrenStorage {

    override fun store(children: List<Child>) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a restore that follows already sees the new list.
        sharedPreferences.edit().putString(prefKey, gson.toJson(children)).apply()
    }

    override fun restore(): List<Child> {
        return restoreNew().onEach { it.ensureSettings() }
    }

    private fun restoreNew(): List<Child> {
        // When nothing has been stored, the method returns an empty list and skips parsing.
        val json = sharedPreferences.getString(prefKey, null) ?: return emptyList()
        // The anonymous TypeToken keeps the full List<Child> type, so Gson builds Child objects
        // rather than maps.
        val typeToken = object : TypeToken<List<Child>>() {}
        return gson.fromJson(json, typeToken.type)
    }

    companion object {
        @Deprecated("Only for easier migrations on updates")
        private const val prefKey = "children"
    }
}
