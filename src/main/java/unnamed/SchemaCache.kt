/*
 * Inline extension on e46 that returns g() as a SchemaCache.
 */
package unnamed

inline val e46.schemaCache: SchemaCache get() = g()
