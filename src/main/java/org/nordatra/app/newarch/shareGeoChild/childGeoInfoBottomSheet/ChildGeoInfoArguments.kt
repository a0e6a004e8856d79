/*
 * Navigation arguments that carry the one Child the geo info screen shows.
 */
package org.nordatra.app.newarch.shareGeoChild.childGeoInfoBottomSheet

import org.nordatra.base.navigation.Arguments
import org.nordatra.family.parent.Child

class ChildGeoInfoArguments(val child: Child) : Arguments()
