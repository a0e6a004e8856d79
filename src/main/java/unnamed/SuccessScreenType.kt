package unnamed

/** The success screen's kind is the bought plan's tier (its one caller passes the purchase's [PlanTier]). */
typealias SuccessScreenType = PlanTier
