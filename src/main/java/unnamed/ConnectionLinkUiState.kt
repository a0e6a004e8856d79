package unnamed

/** The connection link screen's state: the connection code the shared link carries (written from ConnectionLinkView). */
internal data class ConnectionLinkUiState(val code: String)
