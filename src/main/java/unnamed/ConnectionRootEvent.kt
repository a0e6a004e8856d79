package unnamed

/** What the connection root screen asks of its view model (written from ConnectionRootView and ConnectionRootViewModel). */
sealed interface ConnectionRootEvent {
    object Back : ConnectionRootEvent
    object StepOneOptionOne : ConnectionRootEvent
    object StepOneOptionTwo : ConnectionRootEvent
    object StepTwoContinue : ConnectionRootEvent
    object Support : ConnectionRootEvent
}
