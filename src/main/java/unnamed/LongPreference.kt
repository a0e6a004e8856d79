/*
 * Stores a LongValue in SharedPreferences under a key. It unwraps the value to a raw long on write
 * and wraps it again on read; the base-class hooks delegate to readLong and writeLong.
 */
package unnamed

import android.content.SharedPreferences

public class LongPreference constructor(
    preferences: SharedPreferences,
    key: String,
    defaultValue: LongValue,
) :
    PreferenceBase<LongValue>(preferences, key, defaultValue, false) {
    override fun readFromPreferences(container: SharedPreferences, key: String): LongValue {
        return readLong(container, key)
    }

    override fun writeToPreferences(container: SharedPreferences.Editor, key: String, value: LongValue) {
        writeLong(container, key, value)
    }

    public open fun readLong(container: SharedPreferences, key: String): LongValue {
        // A missing key yields the default's long value, wrapped again as a LongValue.
        return LongValue(container.getLong(key, getDefaultValue().value))
    }

    public open fun writeLong(editor: SharedPreferences.Editor, key: String, value: LongValue) {
        editor.putLong(key, value.value)
    }
}
