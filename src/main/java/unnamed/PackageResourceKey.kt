/*
 * Identifies a resource by its package name, resource id and density.
 */
package unnamed

class PackageResourceKey(val packageName: String, val resId: Int, val density: Int) : ResourceSource.ResourceBase()
