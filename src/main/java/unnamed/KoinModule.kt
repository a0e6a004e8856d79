/*
 * Collects the dependency definitions of one module. Each factory is indexed under a key built
 * from type, qualifier and scope qualifier, and is also listed separately when it is a
 * single-instance factory.
 */
package unnamed

class KoinModule(private val createdAtStart: Boolean = false) {
    /**
     * Equality and hashing rest only on this generated id, so two modules with identical contents
     * are still distinct.
     */
    private val moduleId = KoinPlatformTools.generateId()
    val definitions = HashSet<SingleInstanceFactory<*>>()
    val includedModules = mutableListOf<KoinModule>()
    val factories = HashMap<String, InstanceFactory<*>>()
    val scopes = HashSet<ValueProvider>()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        if (moduleId != (other as KoinModule).moduleId) return false
        return true
    }

    override fun hashCode(): Int = moduleId.hashCode()

    fun includes(vararg module: KoinModule) {
        // Appends without removing duplicates, so including the same module twice lists it twice.
        includedModules.addAll(module)
    }

    fun registerFactory(instanceFactory: InstanceFactory<*>) {
        val definition = instanceFactory.beanDefinition
        val mapping = indexKey(definition.primaryType, definition.qualifier, definition.scopeQualifier)
        // The key is stored with a HashMap put, so a later factory with the same type, qualifier
        // and scope qualifier replaces the earlier one.
        saveMapping(mapping, instanceFactory)
    }

    fun registerSecondaryTypes(instanceFactory: InstanceFactory<*>) {
        val definition = instanceFactory.beanDefinition
        // Each secondary type gets its own key pointing to the same factory, so one instance can
        // be looked up under several types.
        definition.secondaryTypes.forEach {
            val mapping =
                indexKey(it, definition.qualifier, definition.scopeQualifier)
            saveMapping(mapping, instanceFactory)
        }
    }

    fun addDefinition(instanceFactory: SingleInstanceFactory<*>) {
        definitions.add(instanceFactory)
    }

    fun saveMapping(mapping: String, factory: InstanceFactory<*>) {
        factories[mapping] = factory
    }

    fun declareScope(qualifier: ValueProvider, scopeSet: (ScopeDSL).() -> Unit) {
        // The scope's definitions are built by running the block before the qualifier is recorded
        // in scopes.
        scopeSet(ScopeDSL(qualifier, this))
        scopes.add(qualifier)
    }

    val isCreatedAtStart: Boolean
        get() = createdAtStart
}
