/*
 * Defines a closed set of analytics events, each pairing an event name with the list of
 * AnalyticsName provider entries it is meant for. Events without data are data objects: each is a
 * single instance with generated equals, hashCode and a toString equal to its object name. Events
 * that carry amounts, currencies, SKUs or ids are classes built each time they occur. Because the
 * hierarchy is sealed, a `when` expression over AnalyticsAction can be exhaustive, and a new
 * subtype must then be handled there. Provider entries are built with or without a string
 * argument, and that argument sometimes differs from eventName.
 */
package unnamed

import android.os.Bundle
import unnamed.AnalyticsName.AppsFlyerName
import unnamed.AnalyticsName.FacebookName
import unnamed.AnalyticsName.FirebaseName

/**
 * Every subtype must supply both abstract properties. Nothing here sends anything: the names and
 * provider lists are data read by whatever code consumes the action, which must match on the
 * subtype to reach any extra fields.
 */
sealed class AnalyticsAction {

    /**
     * Fixed per subtype except in three cases. HackMarketing takes it from the caller, the partner
     * promo classes build it from a constructor argument, and CustomAction holds it in a lateinit
     * var.
     */
    abstract val eventName: String
    /**
     * Declared with element type AnalyticsName. Because List is covariant and this is a val, a
     * subtype may override it with a narrower element type, as CustomAction does with
     * List<AppsFlyerName>.
     */
    abstract val providers: List<AnalyticsName>

    /**
     * Lists all three provider kinds, none of them given a name argument.
     */
    data object Unknown : AnalyticsAction(){
        override val eventName: String = "unknown"
        override val providers = listOf(AppsFlyerName(), FacebookName(), FirebaseName())
    }

    /**
     * FacebookName receives "app_open", the same text as eventName, while the other two entries
     * are built without an argument.
     */
    data object AppOpen : AnalyticsAction() {
        override val eventName = "app_open"
        override val providers = listOf(
            AppsFlyerName(),
            FacebookName("app_open"),
            FirebaseName()
        )
    }

    /**
     * Goes to AppsFlyerName and FacebookName only, with no FirebaseName entry.
     */
    data object AddNewChild : AnalyticsAction() {
        override val eventName = "add_new_child"
        override val providers = listOf(
            AppsFlyerName(),
            FacebookName()
        )
    }

    data object HomeAdded : AnalyticsAction() {
        /**
         * Uses the text of a Facebook SDK standard event name rather than one shaped after the
         * object name.
         */
        override val eventName = "fb_mobile_add_payment_info"
        override val providers = listOf(
            AppsFlyerName(),
            FacebookName()
        )
    }

    /**
     * FacebookName is given "Subscribe" with a capital letter, while eventName stays lowercase.
     */
    data object Subscribe : AnalyticsAction() {
        override val eventName = "subscribe"
        override val providers =  listOf(
            AppsFlyerName(),
            FacebookName("Subscribe"),
            FirebaseName()
        )
    }

    /**
     * The single-product purchase objects from here to PurchaseYear share one provider list and
     * differ only in eventName.
     */
    data object PurchaseWithoutMinutes : AnalyticsAction() {
        override val eventName = "purchase_without_minutes"
        override val providers =  listOf(
            AppsFlyerName(),
            FacebookName(),
            FirebaseName()
        )
    }

    data object PurchaseMinutes : AnalyticsAction() {
        override val eventName = "purchase_minutes"
        override val providers =  listOf(
            AppsFlyerName(),
            FacebookName(),
            FirebaseName()
        )
    }

    data object PurchaseMonth : AnalyticsAction() {
        override val eventName = "purchase_month"
        override val providers =  listOf(
            AppsFlyerName(),
            FacebookName(),
            FirebaseName()
        )
    }

    data object PurchaseForever : AnalyticsAction() {
        override val eventName = "purchase_forever"
        override val providers =  listOf(
            AppsFlyerName(),
            FacebookName(),
            FirebaseName()
        )
    }

    data object PurchaseYear : AnalyticsAction() {
        override val eventName = "purchase_year"
        override val providers =  listOf(
            AppsFlyerName(),
            FacebookName(),
            FirebaseName()
        )
    }

    /**
     * Unlike the single-product purchase objects above, this object and
     * PurchaseYearAndUnlimMinutes leave out FirebaseName.
     */
    data object PurchaseMonthAndMinutes : AnalyticsAction() {
        override val eventName = "purchase_month_minutes"
        override val providers =  listOf(
            AppsFlyerName(),
            FacebookName()
        )
    }

    data object PurchaseYearAndUnlimMinutes : AnalyticsAction() {
        override val eventName = "purchase_year_minutes"
        override val providers =  listOf(
            AppsFlyerName(),
            FacebookName()
        )
    }

    /**
     * Each entry differs here. AppsFlyerName has no argument, FacebookName gets a standard
     * completion name, and FirebaseName gets text equal to eventName.
     */
    data object CompleteTutorial : AnalyticsAction() {
        override val eventName = "tutorial_complete"
        override val providers =  listOf(
            AppsFlyerName(),
            FacebookName("fb_mobile_tutorial_completion"),
            FirebaseName("tutorial_complete")
        )
    }

    /**
     * Goes to AppsFlyerName and FirebaseName but not FacebookName.
     */
    data object RegistrationCompleted : AnalyticsAction() {
        override val eventName = "registration_complete"
        override val providers =  listOf(
            AppsFlyerName(),
            FirebaseName()
        )
    }

    data object GoReg : AnalyticsAction() {
        override val eventName = "go_reg"
        override val providers = listOf(
            AppsFlyerName(),
            FacebookName(),
            FirebaseName()
        )
    }

    data object FullRegWithGoogleSearch : AnalyticsAction() {
        override val eventName = "FR_search"
        override val providers = listOf(
            AppsFlyerName(),
            FacebookName(),
            FirebaseName()
        )
    }

    data object FullRegisterWithoutYouTube : AnalyticsAction() {
        override val eventName = "FR_wy"
        override val providers = listOf(
            AppsFlyerName(),
            FacebookName(),
            FirebaseName()
        )
    }

    /**
     * A plain class rather than a data object because it carries locationId. Its equals falls back
     * to identity, so two instances with the same locationId are not equal. locationId is not part
     * of eventName.
     */
    class FullRegisterWithoutYouTubeGeo(val locationId: String) : AnalyticsAction() {
        override val eventName = "FR_wy_geo"
        override val providers = listOf(
            AppsFlyerName(),
            FacebookName(),
            FirebaseName()
        )
    }

    /**
     * The return objects differ only in the day number at the end of eventName (1, 2, 3, 7, 14).
     * Their provider lists are identical.
     */
    data object ReturnFirstDay : AnalyticsAction() {
        override val eventName = "return_1"
        override val providers =  listOf(
            AppsFlyerName(),
            FacebookName(),
            FirebaseName()
        )
    }

    data object ReturnSecondDay : AnalyticsAction() {
        override val eventName = "return_2"
        override val providers =  listOf(
            AppsFlyerName(),
            FacebookName(),
            FirebaseName()
        )
    }

    data object ReturnThirdDay : AnalyticsAction() {
        override val eventName = "return_3"
        override val providers =  listOf(
            AppsFlyerName(),
            FacebookName(),
            FirebaseName()
        )
    }

    data object ReturnSeventhDay : AnalyticsAction() {
        override val eventName = "return_7"
        override val providers =  listOf(
            AppsFlyerName(),
            FacebookName(),
            FirebaseName()
        )
    }

    data object ReturnFourteenthDay : AnalyticsAction() {
        override val eventName = "return_14"
        override val providers =  listOf(
            AppsFlyerName(),
            FacebookName(),
            FirebaseName()
        )
    }

    /**
     * Same three-provider list as most registration objects, with no name arguments.
     */
    data object CompleteCustomReg : AnalyticsAction() {
        override val eventName = "complete_reg_custom"
        override val providers = listOf(
            AppsFlyerName(),
            FacebookName(),
            FirebaseName()
        )
    }

    /**
     * eventName is the text of a standard add-to-cart name, and FirebaseName is not listed.
     */
    data object BuyClicked : AnalyticsAction() {
        override val eventName = "fb_mobile_add_to_cart"
        override val providers =  listOf(
            AppsFlyerName(),
            FacebookName()
        )
    }

    /**
     * Listed for FirebaseName only.
     */
    data object StartPingoOnboarding : AnalyticsAction() {
        override val eventName = "onboarding_start_screen"
        override val providers = listOf(
            FirebaseName()
        )
    }

    /**
     * The three prefixed listen events share the AppsFlyerName and FirebaseName list and differ
     * only in the eventName prefix.
     */
    data object ListenLiveStartedWYT : AnalyticsAction() {
        override val eventName = "wyt_listen"
        override val providers = listOf(
            AppsFlyerName(),
            FirebaseName()
        )
    }

    data object ListenLiveStartedWD : AnalyticsAction() {
        override val eventName = "wd_listen"
        override val providers = listOf(
            AppsFlyerName(),
            FirebaseName()
        )
    }

    data object ListenLiveStartedYO : AnalyticsAction() {
        override val eventName = "yo_listen"
        override val providers = listOf(
            AppsFlyerName(),
            FirebaseName()
        )
    }

    /**
     * Same provider pair as the prefixed listen events.
     */
    data object WdRegister : AnalyticsAction() {
        override val eventName = "wd_reg"
        override val providers = listOf(
            AppsFlyerName(),
            FirebaseName()
        )
    }

    /**
     * FirebaseName only, unlike the prefixed listen events above, which also include
     * AppsFlyerName.
     */
    data object ListenLiveStarted : AnalyticsAction() {
        override val eventName = "listen_live_started"
        override val providers = listOf(
            FirebaseName()
        )
    }

    /**
     * Lists all three provider kinds without arguments.
     */
    data object ActivateInAppPurchase : AnalyticsAction() {
        override val eventName = "activate_inapp"
        override val providers = listOf(
            AppsFlyerName(),
            FacebookName(),
            FirebaseName()
        )
    }

    /**
     * Every provider here is given its own name argument, written in that provider's naming style.
     * FirebaseName also comes before FacebookName in this list.
     */
    data object InitiateCheckout : AnalyticsAction() {
        override val eventName = ""
        override val providers = listOf(
            AppsFlyerName("af_initiated_checkout"),
            FirebaseName("begin_checkout"),
            FacebookName("fb_mobile_initiated_checkout")
        )
    }

    /**
     * Same three providers as most events, but ordered AppsFlyer, Firebase, Facebook; code that
     * depends on list order sees this order.
     */
    data object UpgradeSubscription : AnalyticsAction() {
        override val eventName = "upgrade_subscription"
        override val providers = listOf(
            AppsFlyerName(),
            FirebaseName(),
            FacebookName()
        )
    }

    data object FullRegisterTrue : AnalyticsAction() {
        override val eventName = "full_register_true"
        override val providers = listOf(
            AppsFlyerName(),
            FacebookName(),
            FirebaseName()
        )
    }

    data object FullRegisterUac : AnalyticsAction() {
        override val eventName = "full_register_uac"
        override val providers = listOf(
            AppsFlyerName(),
            FacebookName(),
            FirebaseName()
        )
    }

    /**
     * Listed for AppsFlyerName alone.
     */
    data object ActivateCode : AnalyticsAction() {
        override val eventName = "ox9ovy"
        override val providers = listOf(
            AppsFlyerName()
        )
    }

    data object FullRegisterPhone : AnalyticsAction() {
        override val eventName = "full_register_phone"
        override val providers = listOf(
            AppsFlyerName(),
            FacebookName(),
            FirebaseName()
        )
    }

    data object FullRegisterWatch : AnalyticsAction() {
        override val eventName = "full_register_watch"
        override val providers = listOf(
            AppsFlyerName(),
            FacebookName(),
            FirebaseName()
        )
    }

    /**
     * This object and FullRegisterIos go to AppsFlyerName alone, unlike the other full_register
     * objects.
     */
    data object FullRegisterAndroid : AnalyticsAction() {
        override val eventName = "full_register_android"
        override val providers = listOf(
            AppsFlyerName()
        )
    }

    data object FullRegisterIos : AnalyticsAction() {
        override val eventName = "full_register_ios"
        override val providers = listOf(
            AppsFlyerName()
        )
    }

    /**
     * The wyt_reg objects down to WytRegUk differ only in the two-letter suffix of eventName. Each
     * lists AppsFlyerName and FirebaseName.
     */
    data object WytRegUs : AnalyticsAction(){
        override val eventName = "wyt_reg_US"
        override val providers = listOf(
            AppsFlyerName(),
            FirebaseName()
        )
    }

    data object WytRegRo : AnalyticsAction() {
        override val eventName = "wyt_reg_RO"
        override val providers = listOf(
            AppsFlyerName(),
            FirebaseName()
        )
    }

    data object WytRegBr : AnalyticsAction() {
        override val eventName = "wyt_reg_BR"
        override val providers = listOf(
            AppsFlyerName(),
            FirebaseName()
        )
    }

    data object WytRegDe : AnalyticsAction() {
        override val eventName = "wyt_reg_DE"
        override val providers = listOf(
            AppsFlyerName(),
            FirebaseName()
        )
    }

    data object WytRegFr : AnalyticsAction() {
        override val eventName = "wyt_reg_FR"
        override val providers = listOf(
            AppsFlyerName(),
            FirebaseName()
        )
    }

    data object WytRegEs : AnalyticsAction() {
        override val eventName = "wyt_reg_ES"
        override val providers = listOf(
            AppsFlyerName(),
            FirebaseName()
        )
    }

    data object WytRegIt : AnalyticsAction() {
        override val eventName = "wyt_reg_IT"
        override val providers = listOf(
            AppsFlyerName(),
            FirebaseName()
        )
    }

    data object WytRegPl : AnalyticsAction() {
        override val eventName = "wyt_reg_PL"
        override val providers = listOf(
            AppsFlyerName(),
            FirebaseName()
        )
    }

    data object WytRegUk : AnalyticsAction() {
        override val eventName = "wyt_reg_UK"
        override val providers = listOf(
            AppsFlyerName(),
            FirebaseName()
        )
    }

    /**
     * Ordered AppsFlyer, Firebase, Facebook, with no name arguments.
     */
    data object TutorialBegin : AnalyticsAction() {
        override val eventName = "tutorial_begin"
        override val providers = listOf(
            AppsFlyerName(),
            FirebaseName(),
            FacebookName()
        )
    }

    /**
     * FacebookName is given a standard level-achieved name, while the other two entries take no
     * argument.
     */
    data object FirstStartLiveSound : AnalyticsAction() {
        override val eventName = "first_start_live_sound"
        override val providers = listOf(
            AppsFlyerName(),
            FirebaseName(),
            FacebookName("fb_mobile_level_achieved")
        )
    }

    /**
     * Carries an amount and a currency that the consumer reads after matching this subtype. As a
     * plain class it compares by identity, and only FacebookName is listed.
     */
    class LogPurchase(
        val amountParams: Double,
        val currencyParams: String
    ) : AnalyticsAction() {
        override val eventName: String = "log_purchase"
        override val providers: List<AnalyticsName> = listOf(
            FacebookName()
        )
    }

    /**
     * skuParams is nullable, so consumers must handle a purchase with no SKU. Unlike the wyt
     * purchase events, this one includes FacebookName.
     */
    class PurchaseAll(
        val amountParams: Double,
        val currencyParam: String,
        val skuParams: String?,
    ) : AnalyticsAction() {
        override val eventName: String = "purchase_all"
        override val providers: List<AnalyticsName> = listOf(
            AppsFlyerName(),
            FacebookName(),
            FirebaseName()
        )
    }

    /**
     * Same shape as LogPurchase, with only FacebookName listed, but a different eventName.
     */
    class PurchaseDivided(
        val amountParams: Double,
        val currencyParam: String
    ) : AnalyticsAction() {
        override val eventName: String = "purchase_devided"
        override val providers: List<AnalyticsName> = listOf(
            FacebookName()
        )
    }

    /**
     * The only subtype whose eventName comes straight from the caller. As a data class, its
     * equals, hashCode and copy cover eventName and params but not providers, which is outside the
     * constructor. Goes to FirebaseName only.
     */
    data class HackMarketing(override val eventName: String, val params: Bundle) : AnalyticsAction() {
        override val providers: List<AnalyticsName> = listOf(
            FirebaseName()
        )
    }

    /**
     * The three numbered variants differ only in the version suffix of eventName and share the
     * AppsFlyerName and FirebaseName list.
     */
    data object FullRegisterWithoutYouTubeV2 : AnalyticsAction(){
        override val eventName = "wyt_reg_v2"
        override val providers = listOf(
            AppsFlyerName(),
            FirebaseName()
        )
    }

    data object FullRegisterWithoutYouTubeV3 : AnalyticsAction(){
        override val eventName = "wyt_reg_v3"
        override val providers = listOf(
            AppsFlyerName(),
            FirebaseName()
        )
    }

    data object FullRegisterWithoutYouTubeV4 : AnalyticsAction(){
        override val eventName = "wyt_reg_v4"
        override val providers = listOf(
            AppsFlyerName(),
            FirebaseName()
        )
    }

    /**
     * A data class, so two instances with equal amount, currency and SKU compare equal. This
     * differs from plain-class purchase events such as PurchaseAll, which compare by identity.
     */
    data class WithoutYoutubePurchase(
        val amountParams: Double,
        val currencyParam: String,
        val skuParams: String?,
    ) : AnalyticsAction(){
        override val eventName = "wyt_purch"
        override val providers = listOf(
            AppsFlyerName(),
            FirebaseName()
        )
    }

    /**
     * Same fields and providers as WithoutYoutubePurchase. Only eventName tells the two apart.
     */
    data class WithoutYoutubePurchaseAll(
        val amountParams: Double,
        val currencyParam: String,
        val skuParams: String?,
    ) : AnalyticsAction(){
        override val eventName = "wyt_purch_all"
        override val providers = listOf(
            AppsFlyerName(),
            FirebaseName()
        )
    }

    /**
     * Same as WithoutYoutubePurchaseAll except for eventName.
     */
    data class WithoutYoutubePurchaseAllV2(
        val amountParams: Double,
        val currencyParam: String,
        val skuParams: String?,
    ) : AnalyticsAction(){
        override val eventName = "wyt_purch_all_v2"
        override val providers = listOf(
            AppsFlyerName(),
            FirebaseName()
        )
    }

    /**
     * Unlike PurchaseAll, sku is non-null, so a SKU must be present to build this event. Its field
     * names drop the Params suffix.
     */
    class PurchaseAllV4(
        val amount: Double,
        val currency: String,
        val sku: String
    ) : AnalyticsAction(){
        override val eventName = "purchase_all_v4"
        override val providers = listOf(
            AppsFlyerName(),
            FacebookName(),
            FirebaseName()
        )
    }

    /**
     * Same fields as PurchaseAllV4 but without FacebookName in the provider list.
     */
    class GoPurchaseAllV4(
        val amount: Double,
        val currency: String,
        val sku: String,
    ) : AnalyticsAction(){
        override val eventName = "go_purchase_all_v4"
        override val providers = listOf(
            AppsFlyerName(),
            FirebaseName()
        )
    }

    /**
     * Same shape as the nullable-SKU purchase events, sent to AppsFlyerName and FirebaseName, but
     * a plain class, so equality is by identity.
     */
    class YoPurchaseAll(
        val amountParams: Double,
        val currencyParam: String,
        val skuParams: String?,
    ) : AnalyticsAction(){
        override val eventName = "yo_purchase_all"
        override val providers = listOf(
            AppsFlyerName(),
            FirebaseName()
        )
    }
    /**
     * productType defaults to "purchase_app" and period to null. Because productType sits between
     * transactionId and amount, a caller relying on its default must name the later arguments, for
     * example StartTrial(id, gaId, txId, amount = 4.99, currency = "USD"). Only AppsFlyerName is
     * listed, with its own name argument.
     */
    class StartTrial(
        val productId: String,
        val gaId: String,
        val transactionId: String,
        val productType: String = "purchase_app",
        val amount: Double,
        val currency: String,
        val period: String? = null
    ) : AnalyticsAction() {
        override val eventName: String = "start_trial"
        override val providers: List<AnalyticsName> = listOf(
            AppsFlyerName("af_start_trial")
        )
    }

    /**
     * Same constructor and defaults as StartTrial. It differs only in eventName and the
     * AppsFlyerName argument.
     */
    class Purchase2(
        val productId: String,
        val gaId: String,
        val transactionId: String,
        val productType: String = "purchase_app",
        val amount: Double,
        val currency: String,
        val period: String? = null
    ) : AnalyticsAction() {
        override val eventName: String = "purchase"
        override val providers: List<AnalyticsName> = listOf(
            AppsFlyerName("af_purchase")
        )
    }

    /**
     * The go, yo and wyt open events each carry a uid that is not part of eventName.
     */
    class GoOpen(val uid: String) : AnalyticsAction() {
        override val eventName: String = "go_open"
        override val providers: List<AnalyticsName> = listOf(
            AppsFlyerName(),
            FirebaseName()
        )
    }

    /**
     * Unlike the prefixed open events, this one also lists FacebookName.
     */
    class OpenFirst(val uid: String) : AnalyticsAction() {
        override val eventName: String = "open_first"
        override val providers: List<AnalyticsName> = listOf(
            AppsFlyerName(),
            FacebookName(),
            FirebaseName()
        )
    }

    class YoOpen(val uid: String) : AnalyticsAction() {
        override val eventName: String = "yo_open"
        override val providers: List<AnalyticsName> = listOf(
            AppsFlyerName(),
            FirebaseName()
        )
    }

    /**
     * Carries userId and uid as two separate strings; neither appears in eventName.
     */
    class YoReg(val userId: String,
                val uid: String) : AnalyticsAction() {
        override val eventName: String = "yo_reg"
        override val providers: List<AnalyticsName> = listOf(
            AppsFlyerName(),
            FirebaseName()
        )
    }

    class WytOpen(val uid: String) : AnalyticsAction() {
        override val eventName: String = "wyt_open"
        override val providers: List<AnalyticsName> = listOf(
            AppsFlyerName(),
            FirebaseName()
        )
    }

    /**
     * AppsFlyerName and FacebookName get standard registration names, while FirebaseName is built
     * without an argument.
     */
    class FullRegister(val userId: String,
                       val uid: String) : AnalyticsAction() {
        override val eventName: String = "full_register"
        override val providers: List<AnalyticsName> = listOf(
            AppsFlyerName("af_complete_registration"),
            FacebookName("fb_mobile_complete_registration"),
            FirebaseName()
        )
    }

    /**
     * The constructor is protected and every property has a private setter. So instances and their
     * values can only come from inside this class.
     */
    class CustomAction protected constructor() : AnalyticsAction() {
        /**
         * Narrows the element type to AppsFlyerName, which covariance allows. Being lateinit,
         * reading it before assignment throws UninitializedPropertyAccessException.
         */
        override lateinit var providers: List<AppsFlyerName>
            private set

        /**
         * A var with a private setter may override the base class's abstract val. The same
         * lateinit rule applies: reading it before it is set throws.
         */
        override lateinit var eventName: String
            private set

        /**
         * Both ids follow the same lateinit rule: reading one before it is assigned throws.
         */
        lateinit var primaryId: String
            private set

        lateinit var secondaryId: String
            private set

        /**
         * Starts at 0 instead of being lateinit, because Kotlin does not allow lateinit on
         * primitive types such as Long.
         */
        var value: Long = 0L
            private set
    }

    /**
     * Carries mcc as a separate field; eventName stays fixed.
     */
    class Lucky(val mcc: String) : AnalyticsAction() {
        override val eventName: String = "lucky"
        override val providers: List<AnalyticsName> = listOf(
            AppsFlyerName(),
            FirebaseName()
        )
    }

    /**
     * Holds the token as a field and goes to FirebaseName only.
     */
    class PushToken(val token: String) : AnalyticsAction(){
        override val eventName = "push_token"
        override val providers = listOf(
            FirebaseName()
        )
    }

    /**
     * eventName is built once when the instance is made: trialValue "7" gives
     * "partners_promo_trl_7_shown". trialValue is private, so outside code can see it only through
     * eventName.
     */
    class PartnersPromoTrialShown(private val trialValue: String) : AnalyticsAction(){
        override val eventName = "partners_promo_trl_${trialValue}_shown"
        override val providers = listOf(
            AppsFlyerName()
        )
    }

    /**
     * Built the same way as the shown event: trialValue "7" gives
     * "partners_promo_trl_7_activated".
     */
    class PartnersPromoTrialActivated(private val trialValue: String) : AnalyticsAction(){
        override val eventName = "partners_promo_trl_${trialValue}_activated"
        override val providers = listOf(
            AppsFlyerName()
        )
    }

    /**
     * A data object sent to FirebaseName only, kept separate from PurchaseAll and PurchaseAllV4,
     * which carry amounts.
     */
    data object EventPurchaseAll : AnalyticsAction(){
        override val eventName = "purchase_all_v3"
        override val providers = listOf(
            FirebaseName()
        )
    }

    /**
     * Carries the text that failed to parse in value, and goes to FirebaseName only.
     */
    class PaymentsParseError(val value: String) : AnalyticsAction() {
        override val eventName = "payments_parse_error"
        override val providers = listOf(
            FirebaseName()
        )
    }

    /**
     * The two before-full-registration code events differ in providers: this one lists
     * AppsFlyerName and FirebaseName only.
     */
    data object ActionGoCodeBeforeFullReg : AnalyticsAction(){
        override val eventName = "go_code_before_full_reg"
        override val providers = listOf(
            AppsFlyerName(),
            FirebaseName()
        )
    }

    /**
     * Adds FacebookName to the pair used by ActionGoCodeBeforeFullReg.
     */
    data object ActionSendCodeBeforeFullReg : AnalyticsAction(){
        override val eventName = "send_code_before_full_reg"
        override val providers =  listOf(
            AppsFlyerName(),
            FacebookName(),
            FirebaseName()
        )
    }

}
