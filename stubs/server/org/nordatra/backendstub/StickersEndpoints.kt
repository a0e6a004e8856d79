// Stand-in for the family-location backend: the chat's sticker catalogue (/stickers/list?method=stickers.list).
package org.nordatra.backendstub

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong
import okhttp3.mockwebserver.MockResponse

/**
 * The stickers the backend offers, in the order they were added, each with its id, picture and whom it is for (a
 * parent, a child, a boy, a girl); the list is the same for every signed-in caller.
 */
class StickersEndpoints(private val server: BackendStubServer) : BackendStubServer.Endpoints {

    private class Sticker(val id: Long, val url: String, val parent: Boolean, val child: Boolean, val boy: Boolean, val girl: Boolean)

    private val stickers = CopyOnWriteArrayList<Sticker>()
    private val nextId = AtomicLong(1)

    /** Adds a sticker to the catalogue; returns its id. */
    fun addSticker(url: String, parent: Boolean, child: Boolean, boy: Boolean, girl: Boolean): Long {
        val id = nextId.getAndIncrement()
        stickers += Sticker(id, url, parent, child, boy, girl)
        return id
    }

    override fun answer(call: BackendStubServer.Call): MockResponse? {
        if (call.path != "/stickers/list") return null
        call.account ?: return server.notSignedIn()
        return server.ok(JsonObject().apply {
            add("records", JsonArray().apply {
                stickers.forEach { sticker ->
                    add(JsonObject().apply {
                        addProperty("id", sticker.id)
                        addProperty("url", sticker.url)
                        addProperty("parent", sticker.parent)
                        addProperty("child", sticker.child)
                        addProperty("boy", sticker.boy)
                        addProperty("girl", sticker.girl)
                    })
                }
            })
        })
    }
}
