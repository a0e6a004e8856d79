package unnamed

// The two styles, the texts, the illustration and the events' names are a guess.
/**
 * How the success case's share sheet offers the app: [LINK] with the app's link to share or copy; [NONE] a thanks
 * only, which cannot be dragged away.
 */
enum class ShareStyle { LINK, NONE }
