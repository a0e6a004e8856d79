package org.nordatra.experiment_utils

/**
 * The group a BaseExperiment puts the user in; [name] is what the group event carries.
 */
sealed class BaseExperimentGroup(val name: String)

object BaseControlGroup : BaseExperimentGroup("control")

object BaseTargetGroup : BaseExperimentGroup("target")

/**
 * The user takes no part in the experiment: no group event is sent.
 */
object BaseGroupNoExperiment : BaseExperimentGroup("no_experiment")
