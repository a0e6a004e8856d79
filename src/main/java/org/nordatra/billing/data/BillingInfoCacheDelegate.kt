package org.nordatra.billing.data

import android.content.SharedPreferences
import com.google.gson.Gson
import org.nordatra.billing.domain.billingInformation.BillingInformation
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A missing key reads as DEFAULT. Writes use apply(), so the next read sees them at once while the
 * disk write happens later.
 */
internal fun SharedPreferences.billingCache(
    gson: Gson,
    key: String,
): ReadWriteProperty<Any, BillingInformation> = object : ReadWriteProperty<Any, BillingInformation> {
    override fun getValue(thisRef: Any, property: KProperty<*>): BillingInformation {
        return this@billingCache.getString(key, null)?.let {
            kotlin.runCatching { gson.fromJson(it, BillingInformation::class.java) }
                .getOrElse {
                    // Dropping unparsable JSON lets later reads return DEFAULT without failing to
                    // parse it again.
                    this@billingCache.edit().remove(key).apply()
                    BillingInformation.DEFAULT
                }
        } ?: BillingInformation.DEFAULT
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: BillingInformation) {
        this@billingCache.edit()
            .putString(key, gson.toJson(value))
            .apply()
    }
}
