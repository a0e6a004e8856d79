package unnamed

/** The actions a screen's view model hands its screen at once: one emit of its [ViewActionEmitter]. */
typealias ActionBatch = List<ContactsIntent>
