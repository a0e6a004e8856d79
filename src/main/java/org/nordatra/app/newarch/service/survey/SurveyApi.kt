package org.nordatra.app.newarch.service.survey

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.google.gson.Gson
import io.reactivex.Single
import org.nordatra.app.newarch.model.Survey
import org.nordatra.base.network.BaseBooleanResponse
import org.nordatra.base.network.BaseResponse
import retrofit2.http.GET
import retrofit2.http.Query

/** The survey paths of the backend. */
interface SurveyApi {

    @GET("/survey/get?method=survey.get")
    fun getSurvey(@Query("type") type: String): Single<SurveyResponse>

    /** A null comment is left out of the URL. */
    @GET("/survey/sendAnswer?method=survey.sendAnswer")
    fun sendAnswer(@Query("optionId") optionId: Int, @Query("comment") comment: String?): Single<BaseBooleanResponse>
}

@JsonIgnoreProperties(ignoreUnknown = true)
class SurveyResponse @JsonCreator constructor(delegate: Map<String, Any?>) : BaseResponse<Survey>(delegate) {
    override fun handleResult(result: Any): Survey = Gson().let { it.fromJson(it.toJsonTree(result), Survey::class.java) }
}
