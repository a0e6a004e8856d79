package org.nordatra.app.inappbilling

import android.content.Context
import org.nordatra.billing.data.external.StoreItemsSources

/** The store items' JSON files of the app's assets folder "store_items", each file's text in turn; none when there is no such folder. */
class AllStoreItemsSources(private val context: Context) : StoreItemsSources {

    override fun getSources(consumer: (String) -> Unit) {
        val assets = context.assets
        assets.list(FOLDER).orEmpty().sorted().forEach { name ->
            consumer(assets.open("$FOLDER/$name").bufferedReader().use { it.readText() })
        }
    }

    private companion object {
        const val FOLDER = "store_items"
    }
}
