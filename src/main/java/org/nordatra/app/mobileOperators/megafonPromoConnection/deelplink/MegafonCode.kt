package org.nordatra.app.mobileOperators.megafonPromoConnection.deelplink

/**
 * The Megafon code a deeplink carries (the text after "megafon_"); blank when it carries none.
 */
data class MegafonCode(val value: String)
