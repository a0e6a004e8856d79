/*
 * Immutable value holding a date, a safe zone id, an indoor state integer and a flag for showing
 * speed.
 */
package org.nordatra.app.newarch.data.model

import java.util.Date

data class UserState (
        val date : Date,
        val safeZoneId : Long,
        val indoorState : Int,
        val isShowSpeed : Boolean
)
