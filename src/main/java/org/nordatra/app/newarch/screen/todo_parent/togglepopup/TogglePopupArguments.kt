package org.nordatra.app.newarch.screen.todo_parent.togglepopup

import org.nordatra.base.navigation.Arguments

/** The tasks switch popup (screen 31); its target screen hears whether tasks were switched off. */
class TogglePopupArguments : Arguments()
