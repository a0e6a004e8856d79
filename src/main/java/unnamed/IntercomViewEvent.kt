package unnamed

/** The intercom subscription paywall's taps: a plan's buy or its close (exists nowhere; written from its view model). */
enum class IntercomViewEvent { Yearly, Monthly, Close }
