package unnamed

/** The feed's app-wide events (RoutesModule defines one); nothing reads or sends one yet. */
interface FeedEvents

class FeedEventsImpl : FeedEvents
