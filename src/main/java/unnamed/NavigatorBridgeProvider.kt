/*
 * Koin definition building NavigatorBridge around the container's navigator holder.
 */
package unnamed

import org.koin.core.definition.Definition

internal val NavigatorBridgeProvider: Definition<NavigatorBridge> = {
    NavigatorBridge(navigatorHolder = get())
}
