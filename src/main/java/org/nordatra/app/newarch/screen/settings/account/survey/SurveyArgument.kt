package org.nordatra.app.newarch.screen.settings.account.survey

import org.nordatra.app.newarch.model.SurveyType
import org.nordatra.base.navigation.Arguments

/** The survey dialog's arguments: which survey it asks. */
class SurveyArgument(val type: SurveyType) : Arguments()
