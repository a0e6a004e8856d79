package org.nordatra.app.newarch.model

import java.io.Serializable

/** The surveys the app asks; each is named to the server by its name. */
enum class SurveyType : Serializable {
    REMOVE_ACCOUNT
}
