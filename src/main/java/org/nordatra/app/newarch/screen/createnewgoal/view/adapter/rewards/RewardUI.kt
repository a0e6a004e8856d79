/*
 * A reward row whose amount and selection flag RewardsAdapter changes in place.
 */
package org.nordatra.app.newarch.screen.createnewgoal.view.adapter.rewards

import java.io.Serializable

data class RewardUI(
    var reward: Int,
    val isCreateCustom: Boolean,
    var isSelected: Boolean
): Serializable
