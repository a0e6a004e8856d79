/*
 * Declares an open, bodiless subclass of FallbackBase, so other classes can extend it.
 */
package unnamed

open class FallbackStub : FallbackBase()
