/*
 * A singleton implementing ic5<Unit>, with toString returning the object's name.
 */
package unnamed

public object WebSocketExtensionsCapability : ic5<Unit> {
    override fun toString(): String = "WebSocketExtensionsCapability"
}
