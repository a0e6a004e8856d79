/*
 * Factory function object handed to lazy to build a new GzipResponseInterceptor.
 */
package unnamed

object GzipInterceptorInitializer : () -> GzipResponseInterceptor {
    override fun invoke() = GzipResponseInterceptor()
}
