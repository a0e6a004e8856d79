/*
 * Holds one stored safe zone: a centre point and integer radius tied to a child id, plus name,
 * address and notify flag.
 */
package org.nordatra.places.data.source.local.entity

import unnamed.NotificationSoundType

data class SafeZoneEntity(
  val id: Long,
  val childId: String,
  val latitude: Double,
  val longitude: Double,
  val radius: Int,
  val name: String,
  val address: String,
  val isNotify: Boolean,
  val nameCategory: NotificationSoundType,
  val iconCategory: NotificationSoundType
)
