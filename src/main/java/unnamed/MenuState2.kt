package unnamed

/**
 * The feed's small menu row: its cards, in display order (MenuView lays them out side by side).
 */
data class MenuState2(val items: List<BigMenuItem>)
