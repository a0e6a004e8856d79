/*
 * Navigation arguments holding the room number, token and child id of an incoming call.
 */
package org.nordatra.app.newarch.screen.watch.videocall.incoming

import org.nordatra.base.navigation.Arguments

class IncomingArguments(
    val roomNumber: String,
    val token: String,
    val childId: String
) : Arguments()
