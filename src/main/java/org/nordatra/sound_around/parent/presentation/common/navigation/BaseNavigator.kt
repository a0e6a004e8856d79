package org.nordatra.sound_around.parent.presentation.common.navigation

/** The live router's host of screens and popups: the first commit's [unnamed.ActivityFragmentHost]. */
typealias BaseNavigator = unnamed.ActivityFragmentHost
