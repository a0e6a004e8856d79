/*
 * Suspends to load an image item for a marker payload and screen size.
 */
package unnamed

internal interface ContentLoader {
    suspend fun load(request: LoaderRequest): ImageItemBase
    interface LoaderRequest {
        val payload: MarkerOptions
        val size: ScreenSize
    }
}
