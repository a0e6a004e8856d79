/*
 * Collects plugin installers, stacked configuration lambdas and named blocks, then applies them to
 * a PluginScope. Each key gets one installer however often it is installed; runAll runs installers
 * before blocks.
 */
package unnamed

class PluginRegistry<T : ClientConfig> {
    private val installers = mutableMapOf<PluginKey<*>, (PluginScope) -> Unit>()
    private val pluginConfigs = mutableMapOf<PluginKey<*>, Any.() -> Unit>()
    private val blocks = mutableMapOf<String, (PluginScope) -> Unit>()
    var configureAction: T.() -> Unit = {}
        private set
    var autoInstall = true
    var autoRun = true
    var active = false
    val debuggable = PlatformFlags.isCommonPlatform

    fun <TBuilder, TPlugin> install(plugin: PluginInstaller<out TBuilder, TPlugin>, configure: TBuilder.() -> Unit = {}) {
        // Each call wraps the previous configuration, so two installs of one key run both
        // configure blocks in call order.
        val previous = pluginConfigs[plugin.key]
        pluginConfigs[plugin.key] = {
            previous?.invoke(this)
            @Suppress("UNCHECKED_CAST")
            (this as TBuilder).configure()
        }
        if (installers.containsKey(plugin.key)) {
            return
        }
        // The installer finds or creates the installed-plugins attribute map, builds the plugin
        // from its stacked configuration, installs it, then records it under its key.
        installers[plugin.key] = { scope ->
            val installed = scope.attributes.computeIfAbsent(PluginKeys.installedPlugins) {
                createAttributes(true)
            }
            // The configuration is taken from the scope's own registry, not from this one
            val config = scope.config.pluginConfigs[plugin.key]!!
            @Suppress("UNCHECKED_CAST")
            val pluginInstance = plugin.createPlugin(config as TBuilder.() -> Unit)
            plugin.install(pluginInstance, scope)
            installed.put(plugin.key, pluginInstance)
        }
    }

    fun addBlock(key: String, block: PluginScope.() -> Unit) {
        blocks[key] = block
    }

    fun runAll(client: PluginScope) {
        installers.values.forEach { func -> func(client) }
        blocks.values.forEach { func -> func(client) }
    }

    /**
     * Entries from the other registry replace same-key ones here; configureAction is not copied.
     */
    fun copyFrom(other: PluginRegistry<out T>) {
        autoInstall = other.autoInstall
        autoRun = other.autoRun
        active = other.active
        installers.putAll(other.installers)
        pluginConfigs.putAll(other.pluginConfigs)
        blocks.putAll(other.blocks)
    }
}
