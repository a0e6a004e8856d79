package unnamed

/** What IntercomModule binds as StatsContract; nothing in the app reads it, so it has no members. */
interface StatsContract

class Stats : StatsContract
