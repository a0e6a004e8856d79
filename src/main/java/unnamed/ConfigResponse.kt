package unnamed

/** The remote settings' payment accounts: for each account type ([Item.key]), the payment kit's key and shop. */
class ConfigResponse(val items: List<Item>?) {
    class Item(val key: String, val mobileSdkKey: String, val shopId: Long)
}
