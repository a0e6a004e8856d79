package unnamed

/**
 * base contract combined from [ModifierNodeProvider] and [EventHandler]
 */
interface CombinedContract : ModifierNodeProvider, EventHandler
