package unnamed

/**
 * Declaration order fixes the ordinals: Google is 0, Huawei is 1.
 */
enum class MarketType {
    //for google
    Google,

    //for huawei
    Huawei;
}
