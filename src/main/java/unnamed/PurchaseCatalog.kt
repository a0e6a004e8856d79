/*
 * Delivers purchase catalog JSON to the callback: first the bundled asset and then, if it is
 * non-empty, the catalog held by PurchasesStore.
 */
package unnamed

import android.content.Context
import java.io.InputStreamReader
import org.nordatra.app.purchases.PurchasesStore

@Injectable
class PurchaseCatalog(
    private val context: Context,
) : StringResultProvider {

    override fun subscribe(callback: (forRead: String) -> Unit) {
        val purchaseFile = InputStreamReader(context.assets.open("purchases/purchases.json"))
        callback(ReaderUtils.readAll(purchaseFile))
        // A non-empty stored catalog is delivered after the bundled one
        val remote = PurchasesStore.getInstance().getPurchases()
        // An empty stored catalog is skipped, so the callback may run once or twice.
        if (remote.isNotEmpty()) {
            callback(remote)
        }
    }
}
