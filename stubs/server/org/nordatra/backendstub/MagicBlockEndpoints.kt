// Stand-in for the family-location backend: the magic block's stage of each child (/magicBlock/getStage) and a stage
// marked shown (/magicBlock/setStageShowed).
package org.nordatra.backendstub

import com.google.gson.JsonObject
import java.util.concurrent.ConcurrentHashMap
import okhttp3.mockwebserver.MockResponse

/**
 * Walks each child of an account through the magic block's stages in order: the stage offered is the first one not
 * marked shown, ready to show; once the last is shown the block is done (the pin hides, the stage waits). A child
 * the account does not hold, or a stage other than the one offered, is refused.
 */
class MagicBlockEndpoints(private val server: BackendStubServer) : BackendStubServer.Endpoints {

    private val shown = ConcurrentHashMap<String, Int>()

    override fun answer(call: BackendStubServer.Call): MockResponse? {
        if (call.path != "/magicBlock/getStage" && call.path != "/magicBlock/setStageShowed") return null
        val account = call.account ?: return server.notSignedIn()
        val childId = call.params["childId"]
        if (account.children.none { it.get("childId")?.asString == childId }) {
            return server.error(ERROR_WRONG_PARAMS, "Unknown child $childId")
        }
        val key = "${account.token}/$childId"
        if (call.path == "/magicBlock/setStageShowed") {
            val offered = STAGES.getOrNull(shown[key] ?: 0)
            if (call.params["stage"] != offered) return server.error(ERROR_WRONG_PARAMS, "Stage ${call.params["stage"]} is not offered")
            shown.merge(key, 1, Int::plus)
        }
        val next = STAGES.getOrNull(shown[key] ?: 0)
        return server.ok(JsonObject().apply {
            addProperty("show_magic_pingo", next != null)
            addProperty("stage", next ?: "WAITING")
            addProperty("progress", if (next != null) "READY_TO_SHOW" else "SHOWED")
        })
    }

    companion object {
        private const val ERROR_WRONG_PARAMS = 3
        val STAGES = listOf("INTRO", "ROUTE", "HAUNTED_PLACE", "PREDICTION", "MOVEMENT_REPORT", "FINISH")
    }
}
