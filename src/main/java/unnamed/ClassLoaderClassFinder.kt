/*
 * Resolves Kotlin binary classes and built-ins data through one ClassLoader. Lookups by JavaClass
 * and by ClassId both go through findByClassName, which loads the class and wraps it as a
 * BinaryClassResult. Built-ins data is read through a resource cache.
 */
package unnamed

import java.io.InputStream

class ClassLoaderClassFinder(private val classLoader: ClassLoader) : KotlinClassLookup {

    private val cache = ResourceCache()

    /**
     * Returns null when the JavaClass has no FqName or the class cannot be loaded.
     */
    override fun findKotlinClass(javaClass: JavaClass, jvmMetadataVersion: JvmMetadataVersion): KotlinClassLookup.LookupResult? =
        javaClass.getFqName()?.asString()?.let(::findByClassName)

    override fun findMetadata(classId: ClassId, jvmMetadataVersion: JvmMetadataVersion): KotlinClassLookup.LookupResult? =
        findByClassName(classId.toJavaClassName())

    override fun findBuiltInsData(packageFqName: FqName): InputStream? {
        // Packages outside the built-ins namespace get null without touching the cache.
        if (!packageFqName.startsWith(StandardNames.BUILT_INS_PACKAGE_NAME)) return null
        return cache.get(BuiltInsFileNames.builtInsFilePath(packageFqName))
    }

    private fun findByClassName(className: String): KotlinClassLookup.LookupResult.BinaryClassResult? =
        ClassLoaderUtils.loadClass(classLoader, className)
            ?.let { KotlinClassFile.fromClass(it) }
            ?.let(KotlinClassLookup.LookupResult::BinaryClassResult)
}
