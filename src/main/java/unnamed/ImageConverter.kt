package unnamed

/**
 * Converts a [Viewport] to a [ComposeCanvas].
 */
fun convertImage(image: Viewport): ComposeCanvas = CanvasWrapper.wrap(image)
