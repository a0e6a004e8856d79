/*
 * Stores the child list as one Gson JSON string under a single SharedPreferences key. Reads decode
 * it through a TypeToken subclass and call ensureSettings on every child before returning.
 */
package unnamed

import android.content.SharedPreferences
import com.google.gson.Gson
import unnamed.TypeToken
import org.nordatra.family.parent.Child

private class ChildrenTypeToken : TypeToken<List<Child>>()

class ChildrenPreferencesStore(
    private val sharedPreferences: SharedPreferences,
    private val gson: Gson
) : ChildrenHolder {

    private companion object {
        const val KEY = "children"
    }

    override val children: List<Child>
        get() = getChildrenList().onEach { it.ensureSettings() }

    override fun setChildren(children: List<Child>) {
        val json = gson.toJson(children)
        // apply updates the in-memory preferences at once and writes to disk asynchronously.
        sharedPreferences.edit().putString(KEY, json).apply()
    }

    private fun getChildrenList(): List<Child> {
        val typeToken = ChildrenTypeToken()
        // With nothing stored yet, an empty list is returned rather than null.
        val json = sharedPreferences.getString(KEY, null) ?: return emptyList()

        return gson.fromJson(json, typeToken.type)
    }
}
