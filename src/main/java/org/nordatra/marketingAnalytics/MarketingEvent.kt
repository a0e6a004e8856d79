/*
 * Defines the closed set of marketing events the app can report, each pairing a base event name
 * with the list of analytics back ends that should receive it. Events without data are singleton
 * objects, and events with data are classes whose constructor values stay internal, so only code
 * in this module can read them along with eventName and targets. A target built with a string
 * argument carries its own name for that back end, which may differ from eventName. Several events
 * leave eventName empty and are named only through their targets. Because the hierarchy is sealed,
 * a when over MarketingEvent inside this module can be exhaustive without an else branch.
 */
package org.nordatra.marketingAnalytics

import android.app.Activity
import java.util.Currency
import org.nordatra.marketingAnalytics.internal.AnalyticsType

sealed class MarketingEvent {
    /**
     * Base name of the event. It is an empty string for InitiateCheckout, SetupProfileUser,
     * PurchaseRevenue, RestorePurchase, RestoreSubscribe, OpenSupportChat, PurchaseYandex,
     * OpenFunction, PingoGeoStatus and TaskOrGoalInfo.
     */
    internal abstract val eventName: String
    /**
     * Back ends that receive the event, in list order. Subclasses may narrow the element type, for
     * example to List<AnalyticsType.Firebase>, because List is covariant and the property is a
     * read-only val.
     */
    internal abstract val targets: List<AnalyticsType>

    /**
     * Ребёнок создан
     */
    object CreateChild : MarketingEvent() {
        // For objects, eventName and targets are built once, when the object is first initialised.
        // Class-based events build a fresh targets list for every instance.
        override val eventName: String = "create_child"
        override val targets: List<AnalyticsType.Firebase> = listOf(AnalyticsType.Firebase())
    }

    /**
     * Веб-пейвол первой сессии показан с предложением промокода
     */
    class PaywallShown(internal val offer: String) : MarketingEvent() {
        // The event name is a guess.
        override val eventName: String = "paywall_shown"
        /**
         * The offer string travels as data on the instance, and the single Firebase target is
         * given no name argument.
         */
        override val targets: List<AnalyticsType.Firebase> = listOf(AnalyticsType.Firebase())
    }

    /**
     * Дом ребёнка сохранён в первой сессии
     */
    object HomeSaved : MarketingEvent() {
        // The event name is a guess.
        override val eventName: String = "home_saved"
        override val targets: List<AnalyticsType.Firebase> = listOf(AnalyticsType.Firebase())
    }

    object InitiateCheckout : MarketingEvent() {
        /**
         * eventName is empty, so what each back end gets as a name comes only from the three
         * strings passed to the targets below.
         */
        override val eventName: String = ""
        override val targets: List<AnalyticsType> = listOf(
            AnalyticsType.AppsFlyer("af_initiated_checkout"),
            AnalyticsType.Facebook("begin_checkout"),
            AnalyticsType.Firebase("fb_mobile_initiated_checkout")
        )
    }

    /**
     * Отправка кода до полной регистрации
     */
    object ActionSendCodeBeforeFullReg : MarketingEvent() {
        override val eventName: String = "send_code_before_full_reg"
        /**
         * Targets created without an argument carry no name of their own in this file. This
         * AppsFlyer, Facebook and Firebase triple recurs across most events below.
         */
        override val targets: List<AnalyticsType> = listOf(
            AnalyticsType.AppsFlyer(),
            AnalyticsType.Facebook(),
            AnalyticsType.Firebase()
        )
    }

    /**
     * Срабатывает при активации in-app покупки
     */
    object ActivateInAppPurchase : MarketingEvent() {
        override val eventName: String = "activate_inapp"
        override val targets: List<AnalyticsType> = listOf(
            AnalyticsType.AppsFlyer(),
            AnalyticsType.Facebook(),
            AnalyticsType.Firebase()
        )
    }

    /**
     * Юзер зарегистрировался, как UAC
     */
    object FullRegisterUac : MarketingEvent() {
        /**
         * Adds Yandex to the usual triple. FullRegister, FullRegisterPhone, FullRegisterWatch,
         * FullRegisterTrue and every Return event also reach all four back ends.
         */
        override val eventName: String = "full_register_uac"
        override val targets: List<AnalyticsType> = listOf(
            AnalyticsType.AppsFlyer(),
            AnalyticsType.Facebook(),
            AnalyticsType.Firebase(),
            AnalyticsType.Yandex()
        )
    }

    /**
     * Юзер зарегистрировался.
     */
    class FullRegister(internal val userId: String, internal val uid: String) : MarketingEvent() {
        /**
         * userId and uid travel as data. Only the AppsFlyer and Facebook targets get explicit
         * names, and Facebook gets the same string as RegistrationCompleted, so in Facebook the
         * two events share one name.
         */
        override val eventName: String = "full_register"
        override val targets: List<AnalyticsType> = listOf(
            AnalyticsType.AppsFlyer("af_complete_registration"),
            AnalyticsType.Facebook("fb_mobile_complete_registration"),
            AnalyticsType.Firebase(),
            AnalyticsType.Yandex()
        )
    }

    /**
     * Юзер зарегистрировался и пришёл с телефона
     */
    object FullRegisterPhone : MarketingEvent() {
        override val eventName: String = "full_register_phone"
        override val targets: List<AnalyticsType> = listOf(
            AnalyticsType.AppsFlyer(),
            AnalyticsType.Facebook(),
            AnalyticsType.Firebase(),
            AnalyticsType.Yandex()
        )
    }

    /**
     * Юзер зарегистрировался и пришёл с часиков
     */
    object FullRegisterWatch : MarketingEvent() {
        override val eventName: String = "full_register_watch"
        override val targets: List<AnalyticsType> = listOf(
            AnalyticsType.AppsFlyer(),
            AnalyticsType.Facebook(),
            AnalyticsType.Firebase(),
            AnalyticsType.Yandex()
        )
    }

    /**
     * Юзер зарегистрировался полноценно
     */
    object FullRegisterTrue : MarketingEvent() {
        override val eventName: String = "full_register_true"
        override val targets: List<AnalyticsType> = listOf(
            AnalyticsType.AppsFlyer(),
            AnalyticsType.Facebook(),
            AnalyticsType.Firebase(),
            AnalyticsType.Yandex()
        )
    }

    /**
     * Юзер вернулся через день после регистрации
     */
    object ReturnFirstDay : MarketingEvent() {
        /**
         * The suffix in each return_N name matches the day count in the object name. The days
         * covered are 1, 2, 3, 7 and 14, and there are no events for other days.
         */
        override val eventName: String = "return_1"
        override val targets: List<AnalyticsType> = listOf(
            AnalyticsType.AppsFlyer(),
            AnalyticsType.Facebook(),
            AnalyticsType.Firebase(),
            AnalyticsType.Yandex()
        )
    }

    /**
     * Юзер вернулся через 2 дня после регистрации
     */
    object ReturnSecondDay : MarketingEvent() {
        override val eventName: String = "return_2"
        override val targets: List<AnalyticsType> = listOf(
            AnalyticsType.AppsFlyer(),
            AnalyticsType.Facebook(),
            AnalyticsType.Firebase(),
            AnalyticsType.Yandex()
        )
    }

    /**
     * Юзер вернулся через 3 дня после регистрации
     */
    object ReturnThirdDay : MarketingEvent() {
        override val eventName: String = "return_3"
        override val targets: List<AnalyticsType> = listOf(
            AnalyticsType.AppsFlyer(),
            AnalyticsType.Facebook(),
            AnalyticsType.Firebase(),
            AnalyticsType.Yandex()
        )
    }

    /**
     * Юзер вернулся через 7 дней после регистрации
     */
    object ReturnSeventhDay : MarketingEvent() {
        override val eventName: String = "return_7"
        override val targets: List<AnalyticsType> = listOf(
            AnalyticsType.AppsFlyer(),
            AnalyticsType.Facebook(),
            AnalyticsType.Firebase(),
            AnalyticsType.Yandex()
        )
    }

    /**
     * Юзер вернулся через 14 дней после регистрации
     */
    object ReturnFourteenthDay : MarketingEvent() {
        override val eventName: String = "return_14"
        override val targets: List<AnalyticsType> = listOf(
            AnalyticsType.AppsFlyer(),
            AnalyticsType.Facebook(),
            AnalyticsType.Firebase(),
            AnalyticsType.Yandex()
        )
    }

    /**
     * Покупка на месяц
     */
    object PurchaseMonth : MarketingEvent() {
        /**
         * PurchaseMonth, PurchaseYear, PurchaseForever, PurchaseMinutes and PurchaseWithoutMinutes
         * carry no amount, currency or product. They reach AppsFlyer, Facebook and Firebase but
         * not Yandex.
         */
        override val eventName: String = "purchase_month"
        override val targets: List<AnalyticsType> = listOf(
            AnalyticsType.AppsFlyer(),
            AnalyticsType.Facebook(),
            AnalyticsType.Firebase()
        )
    }

    /**
     * Покупка на год
     */
    object PurchaseYear : MarketingEvent() {
        override val eventName: String = "purchase_year"
        override val targets: List<AnalyticsType> = listOf(
            AnalyticsType.AppsFlyer(),
            AnalyticsType.Facebook(),
            AnalyticsType.Firebase()
        )
    }

    object PurchaseForever : MarketingEvent() {
        override val eventName: String = "purchase_forever"
        override val targets: List<AnalyticsType> = listOf(
            AnalyticsType.AppsFlyer(),
            AnalyticsType.Facebook(),
            AnalyticsType.Firebase()
        )
    }

    /**
     * Покупка минут
     */
    object PurchaseMinutes : MarketingEvent() {
        override val eventName: String = "purchase_minutes"
        override val targets: List<AnalyticsType> = listOf(
            AnalyticsType.AppsFlyer(),
            AnalyticsType.Facebook(),
            AnalyticsType.Firebase()
        )
    }

    object PurchaseWithoutMinutes : MarketingEvent() {
        override val eventName: String = "purchase_without_minutes"
        override val targets: List<AnalyticsType> = listOf(
            AnalyticsType.AppsFlyer(),
            AnalyticsType.Facebook(),
            AnalyticsType.Firebase()
        )
    }

    /**
     * The token is held as data on the instance, and only Firebase is targeted.
     */
    class PushTokenSent(internal val token: String) : MarketingEvent() {
        override val eventName: String = "push_token"
        override val targets: List<AnalyticsType.Firebase> = listOf(AnalyticsType.Firebase())
    }

    object CompleteCustomReg : MarketingEvent() {
        override val eventName: String = "complete_reg_custom"
        override val targets: List<AnalyticsType> = listOf(
            AnalyticsType.AppsFlyer(),
            AnalyticsType.Facebook(),
            AnalyticsType.Firebase()
        )
    }

    /**
     * Активация кода
     */
    object ActivateCode : MarketingEvent() {
        override val eventName: String = "ox9ovy"
        /**
         * Sent to AppsFlyer alone, under the eventName given here.
         */
        override val targets: List<AnalyticsType.AppsFlyer> = listOf(AnalyticsType.AppsFlyer())
    }

    object AppOpen : MarketingEvent() {
        override val eventName: String = "app_open"
        /**
         * Facebook is given app_open explicitly, the same text as eventName, while AppsFlyer and
         * Firebase get no argument.
         */
        override val targets: List<AnalyticsType> = listOf(
            AnalyticsType.AppsFlyer(),
            AnalyticsType.Facebook("app_open"),
            AnalyticsType.Firebase()
        )
    }

    /**
     * Первое открытие приложения
     */
    class OpenFirst(internal val uid: String) : MarketingEvent() {
        /**
         * uid travels as data with the event. Being a class, a new instance is needed for each
         * report.
         */
        override val eventName: String = "open_first"
        override val targets: List<AnalyticsType> = listOf(
            AnalyticsType.AppsFlyer(),
            AnalyticsType.Facebook(),
            AnalyticsType.Firebase()
        )
    }

    object KcellInstall : MarketingEvent() {
        /**
         * The Kcell and Mgf groups each have install, number and full-registration events. Their
         * full-registration names put the prefix last (fullreg_kcell, fullreg_mgf), unlike
         * kcell_install or mgf_number.
         */
        override val eventName: String = "kcell_install"
        override val targets: List<AnalyticsType> = listOf(
            AnalyticsType.AppsFlyer(),
            AnalyticsType.Facebook(),
            AnalyticsType.Firebase()
        )
    }

    object KcellNumber : MarketingEvent() {
        override val eventName: String = "kcell_number"
        override val targets: List<AnalyticsType> = listOf(
            AnalyticsType.AppsFlyer(),
            AnalyticsType.Facebook(),
            AnalyticsType.Firebase()
        )
    }

    object KcellFullReg : MarketingEvent() {
        override val eventName: String = "fullreg_kcell"
        override val targets: List<AnalyticsType> = listOf(
            AnalyticsType.AppsFlyer(),
            AnalyticsType.Facebook(),
            AnalyticsType.Firebase()
        )
    }

    object MgfInstall : MarketingEvent() {
        override val eventName: String = "mgf_install"
        override val targets: List<AnalyticsType> = listOf(
            AnalyticsType.AppsFlyer(),
            AnalyticsType.Facebook(),
            AnalyticsType.Firebase()
        )
    }

    object MgfNumber : MarketingEvent() {
        override val eventName: String = "mgf_number"
        override val targets: List<AnalyticsType> = listOf(
            AnalyticsType.AppsFlyer(),
            AnalyticsType.Facebook(),
            AnalyticsType.Firebase()
        )
    }

    object MgfFullReg : MarketingEvent() {
        override val eventName: String = "fullreg_mgf"
        override val targets: List<AnalyticsType> = listOf(
            AnalyticsType.AppsFlyer(),
            AnalyticsType.Facebook(),
            AnalyticsType.Firebase()
        )
    }

    object CompleteTutorial : MarketingEvent() {
        /**
         * The Firebase target is given tutorial_complete, identical to eventName, while Facebook
         * gets a different explicit name.
         */
        override val eventName: String = "tutorial_complete"
        override val targets: List<AnalyticsType> = listOf(
            AnalyticsType.AppsFlyer(),
            AnalyticsType.Facebook("fb_mobile_tutorial_completion"),
            AnalyticsType.Firebase("tutorial_complete")
        )
    }

    object StartTrial : MarketingEvent() {
        /**
         * Only the AppsFlyer target is named explicitly, with af_start_trial.
         */
        override val eventName: String = "start_trial"
        override val targets: List<AnalyticsType> = listOf(
            AnalyticsType.AppsFlyer("af_start_trial"),
            AnalyticsType.Facebook(),
            AnalyticsType.Firebase()
        )
    }

    object RegistrationCompleted : MarketingEvent() {
        /**
         * The Facebook name here matches the one used by FullRegister.
         */
        override val eventName: String = "registration_complete"
        override val targets: List<AnalyticsType> = listOf(
            AnalyticsType.AppsFlyer(),
            AnalyticsType.Facebook("fb_mobile_complete_registration"),
            AnalyticsType.Firebase()
        )
    }

    object Subscribe : MarketingEvent() {
        override val eventName = "subscribe"
        override val targets: List<AnalyticsType> = listOf(
            AnalyticsType.AppsFlyer(),
            AnalyticsType.Facebook("Subscribe"),
            AnalyticsType.Firebase()
        )
    }

    /**
     * Событие, отправляемое в случае покупка продукта
     */
    class Purchase(
        internal val productId: String,
        internal val gaId: String,
        internal val transactionId: String,
        internal val productType: String,
        internal val amount: Double,
        internal val currency: String,
        internal val period: String? = null
    ) : MarketingEvent() {
        /**
         * eventName is purchase, but the only target is AppsFlyer, given af_purchase. amount is a
         * plain Double and currency a plain String, so neither is checked here. period defaults to
         * null when the caller omits it.
         */
        override val eventName: String = "purchase"
        override val targets: List<AnalyticsType.AppsFlyer> = listOf(
            AnalyticsType.AppsFlyer("af_purchase")
        )
    }

    class PurchaseAll(
        internal val amountParams: Double,
        internal val currencyParam: String,
        internal val skuParams: String? = null
    ) : MarketingEvent() {
        /**
         * skuParams defaults to null. Unlike Purchase, this event reaches Facebook and Firebase as
         * well as AppsFlyer.
         */
        override val eventName: String = "purchase_all"
        override val targets: List<AnalyticsType> = listOf(
            AnalyticsType.AppsFlyer(),
            AnalyticsType.Facebook(),
            AnalyticsType.Firebase()
        )
    }

    class LogPurchase(
        internal val amountParams: Double,
        internal val currencyParams: String
    ) : MarketingEvent() {
        override val eventName: String = "log_purchase"
        /**
         * Only Facebook receives this event, with amount and currency as separate fields.
         */
        override val targets: List<AnalyticsType.Facebook> = listOf(AnalyticsType.Facebook())
    }

    /**
     * Событие по умолчанию, для которого нет конкретного названия
     */
    object Unknown : MarketingEvent() {
        /**
         * Fallback with the common three targets and a fixed name, unknown.
         */
        override val eventName: String = "unknown"
        override val targets: List<AnalyticsType> = listOf(
            AnalyticsType.AppsFlyer(),
            AnalyticsType.Facebook(),
            AnalyticsType.Firebase()
        )
    }

    class SetupProfileUser(
        internal val countChildren: Int,
        internal val isChildAndroid: Boolean,
        internal val isChildIos: Boolean,
        internal val isChildWatch: Boolean,

        ) : MarketingEvent() {
        /**
         * Yandex alone, with an empty eventName and no name argument. The data is a child count
         * and three independent platform flags, so nothing here stops more than one flag being
         * true, or all of them being false.
         */
        override val eventName: String = ""
        override val targets: List<AnalyticsType.Yandex> = listOf(AnalyticsType.Yandex())
    }

    class PurchaseRevenue(
        internal val priceParams: Double,
        internal val currencyParams: Currency,
        internal val skuParams: String?
    ) : MarketingEvent() {
        /**
         * currencyParams is a java.util.Currency, so the caller must first obtain an instance, for
         * example Currency.getInstance("EUR"). That call throws IllegalArgumentException for an
         * unknown code before the event can exist. skuParams is nullable but has no default, so
         * callers must pass null explicitly.
         */
        override val eventName: String = ""
        override val targets: List<AnalyticsType.Yandex> = listOf(AnalyticsType.Yandex())
    }

    class RestorePurchase(internal val skuParams: String) : MarketingEvent() {
        override val eventName: String = ""
        /**
         * The Yandex name is fixed text containing a space, and the sku travels separately as
         * non-null data.
         */
        override val targets: List<AnalyticsType.Yandex> = listOf(AnalyticsType.Yandex("restore purchase"))
    }

    class RestoreSubscribe(internal val skuParams: String) : MarketingEvent() {
        override val eventName: String = ""
        /**
         * Same shape as RestorePurchase, with its own fixed Yandex name.
         */
        override val targets: List<AnalyticsType.Yandex> = listOf(AnalyticsType.Yandex("restore subscribe"))
    }

    class OpenSupportChat(internal val id: Int) : MarketingEvent() {
        override val eventName: String = ""
        /**
         * The integer id is data; the Yandex name is fixed.
         */
        override val targets: List<AnalyticsType.Yandex> = listOf(AnalyticsType.Yandex("open_support_chat_list"))
    }

    class SuccessPurchase(internal val sku: String?) : MarketingEvent() {
        override val eventName: String = "buy_success"
        /**
         * The Yandex name is built at construction from sku, so SuccessPurchase("pro") yields
         * buy_success_pro. Because the template accepts a nullable value, a null sku yields the
         * text buy_success_null.
         */
        override val targets: List<AnalyticsType.Yandex> = listOf(AnalyticsType.Yandex("buy_success_$sku"))
    }

    class PurchaseYandex(
        internal val namePurchase: String,
        internal val skuParams: String
    ) : MarketingEvent() {
        override val eventName: String = ""
        /**
         * The Yandex name is whatever namePurchase is. PurchaseYandex("a", "b") targets
         * Yandex("a") and keeps "b" only as skuParams.
         */
        override val targets: List<AnalyticsType.Yandex> = listOf(AnalyticsType.Yandex(namePurchase))
    }

    class OpenFunction(internal val functionName: String) : MarketingEvent() {
        override val eventName: String = ""
        /**
         * functionName is carried as data, and the Yandex target gets no name argument.
         */
        override val targets: List<AnalyticsType.Yandex> = listOf(AnalyticsType.Yandex())
    }

    class PingoGeoStatus(internal val statusName: String) : MarketingEvent() {
        override val eventName: String = ""
        /**
         * The Yandex name comes from statusName, so each distinct status string reaches Yandex
         * under a different name.
         */
        override val targets: List<AnalyticsType.Yandex> = listOf(AnalyticsType.Yandex(statusName))
    }

    class TaskOrGoalInfo(internal val infoName: String) : MarketingEvent() {
        override val eventName: String = ""
        /**
         * As with PingoGeoStatus, the Yandex name is the infoName argument itself.
         */
        override val targets: List<AnalyticsType.Yandex> = listOf(AnalyticsType.Yandex(infoName))
    }

    /**
     * Событие покупки, отправляется в Firebase
     */
    object EventPurchaseAll : MarketingEvent() {
        /**
         * The name differs from PurchaseAll's purchase_all, and this object carries no amount or
         * currency.
         */
        override val eventName: String = "purchase_all_v3"
        override val targets: List<AnalyticsType.Firebase> = listOf(AnalyticsType.Firebase())
    }

     object ChildPairedSuccess : MarketingEvent() {
        /**
         * Reaches all four back ends. The trailing comma in the list is ordinary Kotlin syntax.
         */
        override val eventName: String = "child_paired_success"
        override val targets: List<AnalyticsType> = listOf(
            AnalyticsType.AppsFlyer(),
            AnalyticsType.Facebook(),
            AnalyticsType.Firebase(),
            AnalyticsType.Yandex(),
        )
    }

     object FullRegisterIos : MarketingEvent() {
        /**
         * Only AppsFlyer and Yandex, with no Facebook or Firebase target. FullRegisterAndroid and
         * CreateWatch below use the same pair.
         */
        override val eventName: String = "full_register_ios"
        override val targets: List<AnalyticsType> = listOf(
            AnalyticsType.AppsFlyer(),
            AnalyticsType.Yandex(),
        )
    }

     object FullRegisterAndroid : MarketingEvent() {
        override val eventName: String = "full_register_android"
        override val targets: List<AnalyticsType> = listOf(
            AnalyticsType.AppsFlyer(),
            AnalyticsType.Yandex(),
        )
    }

     object CreateWatch : MarketingEvent() {
        override val eventName: String = "create_watch"
        override val targets: List<AnalyticsType> = listOf(
            AnalyticsType.AppsFlyer(),
            AnalyticsType.Yandex(),
        )
    }

    object FullRegWyt : MarketingEvent() {
        /**
         * A separate event from FullRegisterWithoutYouTube (FR_wy), which has no Yandex target.
         * Both can be sent independently, since their names differ.
         */
        override val eventName: String = "full_reg_wyt"
        override val targets: List<AnalyticsType> = listOf(
            AnalyticsType.AppsFlyer(),
            AnalyticsType.Facebook(),
            AnalyticsType.Firebase(),
            AnalyticsType.Yandex(),
        )
    }

    object FullRegSearch : MarketingEvent() {
        /**
         * Likewise separate from FullRegWithGoogleSearch (FR_search), which reaches only three
         * back ends.
         */
        override val eventName: String = "full_reg_search"
        override val targets: List<AnalyticsType> = listOf(
            AnalyticsType.AppsFlyer(),
            AnalyticsType.Facebook(),
            AnalyticsType.Firebase(),
            AnalyticsType.Yandex(),
        )
    }

    /**
     * Holds the Activity instance itself plus a title, so the Activity stays reachable for as long
     * as the event is referenced.
     */
    class CurrentScreen(internal val screenParams: Activity, internal val titleParams: String) : MarketingEvent() {
        override val eventName: String = "current_screen"
        override val targets: List<AnalyticsType.Firebase> = listOf(AnalyticsType.Firebase())
    }

    object StartPingoOnboarding : MarketingEvent() {
        /**
         * The eventName text onboarding_start_screen differs in form from the object name. It is
         * sent to Firebase only.
         */
        override val eventName: String = "onboarding_start_screen"
        override val targets: List<AnalyticsType.Firebase> = listOf(AnalyticsType.Firebase())
    }

    object FullRegisterWithoutYouTube : MarketingEvent() {
        override val eventName: String = "FR_wy"
        override val targets: List<AnalyticsType> = listOf(
            AnalyticsType.AppsFlyer(),
            AnalyticsType.Facebook(),
            AnalyticsType.Firebase()
        )
    }

    object FullRegWithGoogleSearch : MarketingEvent() {
        override val eventName: String = "FR_search"
        override val targets: List<AnalyticsType> = listOf(
            AnalyticsType.AppsFlyer(),
            AnalyticsType.Facebook(),
            AnalyticsType.Firebase()
        )
    }

    /**
     * The mcc string travels as data. Only AppsFlyer and Firebase are targeted.
     */
    class Lucky(internal val mcc: String) : MarketingEvent() {
        override val eventName: String = "lucky"
        override val targets: List<AnalyticsType> = listOf(
            AnalyticsType.AppsFlyer(),
            AnalyticsType.Firebase(),
        )
    }

    object FirstStartLiveSound : MarketingEvent() {
        /**
         * Facebook is given fb_mobile_level_achieved, a name unlike eventName, while the other two
         * targets get no argument.
         */
        override val eventName: String = "first_start_live_sound"
        override val targets: List<AnalyticsType> = listOf(
            AnalyticsType.AppsFlyer(),
            AnalyticsType.Firebase(),
            AnalyticsType.Facebook("fb_mobile_level_achieved")
        )
    }
}
