package org.nordatra.stories.parent.data

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.google.gson.Gson
import unnamed.BaseResponse
import unnamed.StoriesResult
import unnamed.fl6
import unnamed.xk6

@JsonIgnoreProperties(ignoreUnknown = true)
internal class StoriesResponse @JsonCreator constructor(
    delegate: Map<String, Any>,
) : BaseResponse<StoriesResult>(delegate), xk6 {

    /**
     * Converts the untyped result into a StoriesResult; the Gson instance is looked up again on
     * every call rather than cached.
     */
    override fun handleResult(result: Any): StoriesResult {
        // Resolved from the component's own scope if it has one, otherwise from the root scope
        val gson: Gson = ((this as? fl6)?.scope ?: getKoin().h().d()).e(Gson::class, null, null)

        val json = gson.v(result)
        // Round-trips through Gson so the result is read with Gson's field mapping, not Jackson's.
        return gson.fromJson(json, StoriesResult::class.java)
    }
}
