package org.nordatra.config.impl.data.api

import com.google.gson.annotations.SerializedName
import retrofit2.http.GET

/** The server's app configuration: its links, app versions, child app, hosts (under "hosts") and payment methods. */
interface ConfigApi {
    @GET("/config/get?method=config.get")
    suspend fun getConfig(): ConfigResponse
}

/** The API's envelope around the configuration; its values keep the JSON's names and types (numbers as Double). */
class ConfigResponse(@SerializedName("result") val result: Map<String, Any?>?)
