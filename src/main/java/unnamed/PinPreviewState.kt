package unnamed

/**
 * The pin avatar preview's state kept while the first session's screen is away (the fragment drops it on stop and
 * when the preview hides; nothing in the first commit sets one).
 */
class PinPreviewState
