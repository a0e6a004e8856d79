/*
 * Provides SharedPreferences-backed property delegates that store billing information as Gson JSON
 * under a caller-given key. A read returns the parsed value, or a fallback when the key is absent.
 * A value that fails to parse is deleted before the fallback is returned, so later reads skip the
 * failed parse.
 */
package org.nordatra.billing.data

import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.nordatra.billing.domain.billingInformation.BillingInformation
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Use as `by prefs.billingCache(gson, key)`; thisRef is typed Any, so only non-null owners can
 * host it.
 */
internal fun SharedPreferences.billingCache(
    gson: Gson,
    key: String,
): ReadWriteProperty<Any, BillingInformation> = object : ReadWriteProperty<Any, BillingInformation> {
    override fun getValue(thisRef: Any, property: KProperty<*>): BillingInformation {
        return this@billingCache.getString(key, null)?.let {
            // runCatching catches any exception Gson throws on malformed JSON and routes it to the
            // cleanup branch.
            kotlin.runCatching { gson.fromJson(it, BillingInformation::class.java) }
                .getOrElse {
                    // apply() updates the in-memory preferences immediately and persists
                    // asynchronously.
                    this@billingCache.edit().remove(key).apply()
                    BillingInformation.DEFAULT
                }
        } ?: BillingInformation.DEFAULT
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: BillingInformation) {
        // Overwrites any previous JSON under the key; nothing is merged.
        this@billingCache.edit()
            .putString(key, gson.toJson(value))
            .apply()
    }
}

/** The same for a list; a missing or unparsable value reads as empty. */
internal fun SharedPreferences.billingListCache(
    gson: Gson,
    key: String,
): ReadWriteProperty<Any, List<BillingInformation>> = object : ReadWriteProperty<Any, List<BillingInformation>> {
    // A TypeToken keeps the element type that List erases, so Gson builds BillingInformation
    // objects rather than generic maps.
    private val type = object : TypeToken<List<BillingInformation>>() {}.type

    override fun getValue(thisRef: Any, property: KProperty<*>): List<BillingInformation> {
        return this@billingListCache.getString(key, null)?.let {
            kotlin.runCatching { gson.fromJson<List<BillingInformation>>(it, type) }
                .getOrElse {
                    this@billingListCache.edit().remove(key).apply()
                    emptyList()
                }
        } ?: emptyList()
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: List<BillingInformation>) {
        this@billingListCache.edit()
            .putString(key, gson.toJson(value))
            .apply()
    }
}
