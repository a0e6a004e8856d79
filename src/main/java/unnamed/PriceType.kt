/*
 * Each price variant's title is "get" followed by the constant's own name, for example YearPrice
 * gives "getYearPrice".
 */
package unnamed

enum class PriceType(val title: String) {
    DefaultForeverPrice("getDefaultForeverPrice"),
    OfferPrice("getOfferPrice"),
    ForeverPrice("getForeverPrice"),
    YearPrice("getYearPrice"),
    MonthPrice("getMonthPrice"),
    MinutesMonthPrice("getMinutesMonthPrice"),
    MinutesLargePrice("getMinutesLargePrice"),
    MinutesLargeOfferPrice("getMinutesLargeOfferPrice"),
    MinutesSmallPrice("getMinutesSmallPrice"),
    Price("getPrice");
}
