/*
 * Provides two property delegates over SharedPreferences that keep a BillingInformation, or a list
 * of them, as Gson JSON under one key. Writes replace the stored JSON. Reads parse it and fall
 * back to BillingInformation.DEFAULT or an empty list when the key is missing or parsing yields
 * null.
 */
package unnamed

import android.content.SharedPreferences
import com.google.gson.Gson
import org.nordatra.billing.domain.billingInformation.BillingInformation

/**
 * The delegate holds no cached value, so every read parses the stored string again.
 */
fun SharedPreferences.billingInformationPreference(gson: Gson, key: String) =
    object : ReadWriteProperty<Any, BillingInformation> {
        override fun getValue(thisRef: Any, property: KProperty<*>): BillingInformation {
            val string = getString(key, null)
            val entity = string?.let {
                try {
                    gson.fromJson(it, BillingInformation::class.java)
                } catch (throwable: Throwable) {
                    // Stored text that fails to parse is removed, so later reads find no key and
                    // return the fallback without retrying the bad JSON.
                    edit().remove(key).apply()
                    BillingInformation.DEFAULT
                }
            }

            return entity ?: BillingInformation.DEFAULT
        }

        override fun setValue(thisRef: Any, property: KProperty<*>, value: BillingInformation) {
            edit().putString(key, gson.toJson(value)).apply()
        }
    }

fun SharedPreferences.billingInformationListPreference(gson: Gson, key: String) =
    object : ReadWriteProperty<Any, List<BillingInformation>> {
        override fun getValue(thisRef: Any, property: KProperty<*>): List<BillingInformation> {
            val string = getString(key, null)
            val entity = string?.let {
                try {
                    // The token's type keeps the element type that a plain class literal would
                    // lose to erasure.
                    gson.fromJson<List<BillingInformation>>(it, BillingListTypeToken().type)
                } catch (throwable: Throwable) {
                    edit().remove(key).apply()
                    emptyList()
                }
            }

            return entity ?: emptyList()
        }

        override fun setValue(thisRef: Any, property: KProperty<*>, value: List<BillingInformation>) {
            // apply() updates the in-memory preferences at once and writes to disk asynchronously.
            edit().putString(key, gson.toJson(value)).apply()
        }
    }
