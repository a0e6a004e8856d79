package org.nordatra.messages.impl.data

import java.io.IOException

/** The messages screen's backend calls; a refusal (an error code) fails as an [IOException] with its code. */
class MessagesRepository(private val api: MessagesApi) {

    suspend fun getMessages(): MessagesDto {
        val response = api.getList()
        if (response.error != 0) throw IOException("messages.getList refused: ${response.error}")
        return response.result ?: MessagesDto()
    }

    suspend fun setRead(id: String) {
        val response = api.setRead(id)
        if (response.error != 0) throw IOException("messages.setRead refused: ${response.error}")
    }
}
