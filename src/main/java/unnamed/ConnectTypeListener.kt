package unnamed

/** Told which device the user chose to connect. */
interface ConnectTypeListener {
    enum class ConnectType { Phone, Watch }

    fun onConnectTypeSelected(connectType: ConnectType)
}
