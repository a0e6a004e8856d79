package unnamed

/** The purchase error screen's clicks: its close button, paying with another method, its action button, outside the card. */
sealed interface PurchaseErrorAction {
    data object PrimaryButtonClick : PurchaseErrorAction
    data object PayOtherClick : PurchaseErrorAction
    data object SecondaryButtonClick : PurchaseErrorAction
    data object Root : PurchaseErrorAction
}

/** What the purchase error screen hands on: its result for the purchase screen. */
sealed interface PurchaseErrorEvent : ContactsIntent {
    class Result(val payload: ErrorResult) : PurchaseErrorEvent
}
