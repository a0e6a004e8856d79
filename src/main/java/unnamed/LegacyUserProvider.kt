package unnamed

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.serialization.json.JsonObject

interface LegacyUserProvider {

    /**
     * This is the only member. The authentication repository emits the legacy user's JSON (the
     * response's "result") here.
     */
    val flow: MutableSharedFlow<JsonObject>
}
