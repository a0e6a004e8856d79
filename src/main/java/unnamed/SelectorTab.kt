package unnamed

/** One segment of a [SegmentedSelector] (written from its calls: not in the first commit): its shown title. */
class SelectorTab(val title: String)
