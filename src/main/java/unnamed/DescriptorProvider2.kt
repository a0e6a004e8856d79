/*
 * Supplies one read-only descriptor for implementers to provide.
 */
package unnamed

interface DescriptorProvider2 {
    val descriptor: Descriptor
}
