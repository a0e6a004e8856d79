/*
 * Contract for handling one parsed push; process may throw JSONException while reading it.
 */
package org.nordatra.pushes

import org.json.JSONException

interface PushProcessor {

    @Throws(JSONException::class)
    fun process(push: PushInfo): Boolean
}
