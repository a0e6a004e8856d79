/*
 * Immutable snapshot of the parent map screen for one child, with informer, billing and
 * back-to-school data plus nullable subscription and location data. Updated states are built with
 * copy.
 */
package org.nordatra.app.activityes.parent.map

import org.nordatra.app.activityes.parent.pages.main.top.subscription.SubscriptionInfo
import org.nordatra.app.newarch.screen.backToSchoolPromo.BackToSchoolState
import org.nordatra.billing.domain.billingInformation.BillingInformation
import org.nordatra.family.parent.Child
import org.nordatra.informer.InformerState

data class MapMainState(
  val informationData: InformerState,
  val billingInformation: BillingInformation,
  val subscriptionInfo: SubscriptionInfo?,
  val child: Child,
  val backToSchoolState: BackToSchoolState,
  val childLocations: ChildLocations?
)
