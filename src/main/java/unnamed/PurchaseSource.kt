package unnamed

/** What ThirdModule binds PurchaseRepository as; nothing in the app reads it, so it has no members. */
interface PurchaseSource
