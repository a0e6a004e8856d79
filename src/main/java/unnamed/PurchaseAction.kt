package unnamed

/** The purchase screen's actions: the purchase flow ended with [Finished.result]. */
sealed interface PurchaseAction : ContactsIntent {
    class Finished(val result: PurchaseResult) : PurchaseAction
}
