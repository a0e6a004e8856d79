package unnamed

/** Marks a broadcast receiver of the app. */
@Target(AnnotationTarget.CLASS)
annotation class ReceiverMarker
