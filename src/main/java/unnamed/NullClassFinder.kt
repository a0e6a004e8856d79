package unnamed

/**
 * Looks up a fixed class in the given module.
 */
internal object NullClassFinder : ClassFinder {
    /**
     * The module is the only input; the class id looked up is always the same, and the result may
     * be null.
     */
    override fun findClass(moduleDescriptor: ModuleDescriptor): ClassDescriptor? {
        return findClassInModule(moduleDescriptor, KnownClassIds.targetClassId)
    }
}
