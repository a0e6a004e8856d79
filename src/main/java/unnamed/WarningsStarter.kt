package unnamed

/** The name the parent's map screens give the warnings' starter (MapMainFragment, BaseParentPresenter). */
typealias WarningsStarter = org.nordatra.warnings.parent.api.WarningsStarter
