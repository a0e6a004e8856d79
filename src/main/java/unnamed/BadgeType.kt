package unnamed

/** A menu badge; [key] prefixes the child id in the stored flag that says it is still wanted. */
enum class BadgeType(val key: String) {
    WhiteList("menu_badge_white_list_"),
    AntiRemoval("menu_badge_anti_removal_"),
    ProhibitPurchases("menu_badge_prohibit_purchases_"),
    BlockAdultSites("menu_badge_block_adult_sites_"),
    DeleteProtection("menu_badge_delete_protection_"),
}
