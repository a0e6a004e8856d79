package unnamed

/** What the connection QR screen asks of its view model (written from ConnectionQrScreen and ConnectionQrViewModel). */
sealed interface ConnectionQrAction {
    object CopyConnectionCode : ConnectionQrAction
    object OpenSupport : ConnectionQrAction
    object Close : ConnectionQrAction
}
