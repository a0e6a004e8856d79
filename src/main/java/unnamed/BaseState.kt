package unnamed

/** A screen's state, event or effect, as its view model hands it to the screen. */
interface BaseState : ContactsIntent
