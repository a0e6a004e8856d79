package org.nordatra.app.newarch.service.survey

import io.reactivex.Completable
import io.reactivex.Single
import org.nordatra.app.newarch.model.Survey
import org.nordatra.app.newarch.model.SurveyType
import org.nordatra.base.network.mapResponseExceptions

/** The surveys the server asks and the answers sent back to it. */
class SurveyRepository(private val api: SurveyApi) {

    fun getSurvey(type: SurveyType): Single<Survey> =
        api.getSurvey(type.name).mapResponseExceptions()

    fun submitAnswer(optionId: Int, comment: String?): Completable =
        api.sendAnswer(optionId, comment).mapResponseExceptions().ignoreElement()
}
