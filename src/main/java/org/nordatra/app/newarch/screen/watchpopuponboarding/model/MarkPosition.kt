package org.nordatra.app.newarch.screen.watchpopuponboarding.model

/** Where the onboarding's clip mark sits on a page: none, over the pager or under it. */
enum class MarkPosition {
    NONE,
    OVER,
    UNDER
}
