package org.nordatra.routes

import android.content.Context
import androidx.fragment.app.Fragment
import org.nordatra.base.navigation.Arguments

/** Opens a child's routes history (the timeline, screen 89). */
interface RoutesStarter {

    fun start(context: Context, childId: String)

    fun getTimelineFragmentByArguments(timelineArguments: TimelineArguments): Fragment

    /** The timeline screen's arguments: whose routes it shows. */
    data class TimelineArguments(val childId: String) : Arguments()
}
