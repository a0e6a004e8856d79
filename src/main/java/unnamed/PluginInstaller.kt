/*
 * Creates a plugin from a config block and installs it into a scope.
 */
package unnamed

public interface PluginInstaller<TConfig : Any, TPlugin : Any> {

    public val key: PluginKey<TPlugin>

    public fun install(plugin: TPlugin, scope: PluginScope)

    public fun createPlugin(block: TConfig.() -> Unit): TPlugin
}
