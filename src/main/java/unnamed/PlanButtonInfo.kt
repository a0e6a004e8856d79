package unnamed

/** A plan's button as a paywall's plans provider builds it: its text (exists nowhere; written from its calls). */
class PlanButtonInfo(val text: String)
