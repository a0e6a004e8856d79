package unnamed

/**
 * The pingo link that the web screen's page hands over (changePingoLink), for the pingo screens to
 * read; null until a page sets one.
 */
class PingoLinkHolder {
    var link: String? = null
}
