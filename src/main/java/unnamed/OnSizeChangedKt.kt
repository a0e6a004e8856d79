/*
 * Appends a SizeChangedElement holding the callback, and builds inspector info naming it only when
 * debug inspector info is enabled.
 */
package unnamed

import androidx.compose.ui.Modifier

public fun Modifier.onSizeChanged(onSizeChanged: (LayoutSize) -> Unit): Modifier = this.then(
    SizeChangedElement(
        onSizeChanged,
        inspectorInfo = if (InspectorInfoSupport.isDebugInspectorInfoEnabled()) {
            {
                it.setName("onSizeChanged")
                it.properties().set("onSizeChanged", onSizeChanged)
            }
        } else {
            InspectorInfoSupport.noInspectorInfo()
        }
    )
)
