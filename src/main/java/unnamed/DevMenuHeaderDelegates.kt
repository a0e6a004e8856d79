/*
 * Builds the adapter delegate for dev menu header rows, which inflates the header layout and binds
 * no data.
 */
package unnamed

import android.view.LayoutInflater
import org.nordatra.support.devmenu.R

internal fun createHeaderDelegate(): AdapterDelegate<List<DevMenuItem>> {
    // Accepts any Header item at any position; inflate is passed false so the view comes back
    // unattached to parent.
    return adapterDelegate<DevMenuItem.Header, DevMenuItem>(
        layout = R.layout.dev_menu_header_item,
        on = { item, _, _ -> item is DevMenuItem.Header },
        layoutInflater = { parent, layoutRes ->
            LayoutInflater.from(parent.context).inflate(
                layoutRes,
                parent,
                false
            )
        }
    ) {
        // The header item has nothing to bind.
    }
}
