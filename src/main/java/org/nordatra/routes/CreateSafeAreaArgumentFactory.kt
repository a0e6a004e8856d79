package org.nordatra.routes

import org.nordatra.base.navigation.Arguments

/** The arguments of the safe area editor (screen 15) for a new area around a point of the child's. */
interface CreateSafeAreaArgumentFactory {
    fun create(latitude: Double, longitude: Double, childId: String): Arguments
}
