/*
 * Binds billing and live-listening-minute state into dashboard views and forwards their clicks to
 * a DashboardCallback. The constructor and refresh() rebuild a BillingSnapshot from the billing
 * information. refresh() then rebinds the device, minutes, subscription and to-year blocks in that
 * order, and each text or icon helper picks its result from the snapshot's flags in a fixed
 * priority that starts with the watch flag and then hold. The views arrive through package-private
 * setters, and each bind method returns early while its view is null. Minute refresh runs as an
 * asynchronous chain held in a disposable container, which detach() disposes after clearing the
 * callback.
 */
package org.nordatra.app.activityes.subscription.dashboard;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatImageView;

import java.text.NumberFormat;

import org.nordatra.app.App;
import org.nordatra.app.R;
import org.nordatra.app.views.AppSwitch;
import org.nordatra.billing.domain.billingInformation.BillingInformation;
import org.nordatra.billing.domain.billingInformation.BillingInformationPeriod;
import org.nordatra.family.parent.Child;

import unnamed.SubscriptionManager;
import unnamed.DateTimeUtils;
import unnamed.d42;
import unnamed.TimeSpan;
import unnamed.en1;
import unnamed.FirstOfferInteractor;
import unnamed.ChildrenInteractor;
import unnamed.BillingSnapshot;
import unnamed.DashboardCallback;
import unnamed.AppUtils;
import unnamed.UiState;
import unnamed.SoundAvailabilityInteractor;
import unnamed.LocaleProvider;
import unnamed.ok;
import unnamed.Executors2;
import unnamed.RecordingController;
import unnamed.DurationFormatter2;
import unnamed.pya;
import unnamed.ProgressBackgroundDrawable;
import unnamed.qi6;
import unnamed.qid;
import unnamed.qj1;
import unnamed.ChildRepository2;
import unnamed.tc6;
import unnamed.SosSubscriptionState;
import unnamed.UserProvider2;
import unnamed.Product;
import unnamed.zt1;

public class SubscriptionDashboardBinder {

    private View deviceBlock;
    private View liveMinutesBlock;
    private View subscriptionBlock;
    private View toYearBlock;
    private DashboardCallback dashboardCallback;
    /**
     * Rebuilt by loadBillingInfo() in the constructor and at the start of each refresh(), so it is
     * non-null once the constructor returns. Every status helper and bindSubscriptionBlock() read
     * it without a null check.
     */
    private BillingSnapshot subscriptionState;

    /**
     * These four values are placeholders until setDiscountInfo() runs. Because discountShown
     * starts false, bindToYearBlock() keeps the to-year block hidden before then.
     */
    private int monthsCount = 0;
    private String discountText = "0";
    private Boolean discountShown = false;
    private String promoCode = "";

    /**
     * Each dependency is fetched through getValue() at the point of use rather than kept in a
     * local, so every call reads the holder's current instance.
     */
    private final qi6<ChildRepository2> selectedChildRepo = tc6.e(ChildRepository2.class);
    private final qi6<SubscriptionManager> billingRepo = tc6.e(SubscriptionManager.class);
    private final qi6<ChildrenInteractor> childrenRepo = tc6.e(ChildrenInteractor.class);
    private final qi6<RecordingController> minutesRepo = tc6.e(RecordingController.class);
    private final qi6<SoundAvailabilityInteractor> liveStateRepo = tc6.e(SoundAvailabilityInteractor.class);
    private final qi6<UserProvider2> sessionRepo = tc6.e(UserProvider2.class);
    private final qi6<FirstOfferInteractor> subscriptionRepo = tc6.e(FirstOfferInteractor.class);

    /**
     * Collects the minute-loading subscriptions so that detach() can dispose them together.
     */
    private zt1 disposables = new zt1();

    /**
     * Only the billing snapshot is loaded here; no view is bound until refresh() or
     * setDiscountInfo() runs.
     */
    SubscriptionDashboardBinder(DashboardCallback callback) {
        this.dashboardCallback = callback;

        loadBillingInfo();
    }

    private void onListenClick(View v) {
        dashboardCallback.onListen();
    }

    /**
     * Only a switch-on is forwarded; switching off is ignored. This listener is attached only
     * while minutes are not unlimited, so it never fires in the unlimited state.
     */
    private void onUnlimitedToggled(CompoundButton btn, boolean checked) {
        if (!checked) return;

        dashboardCallback.onUnlimitedOn();
    }

    /**
     * Runs when the minute refresh completes. It does nothing once detach() has nulled the
     * callback. Otherwise it binds the seconds now remaining and swaps the spinner for the info
     * panel.
     */
    private void onMinutesLoaded(View prog, View infoPanel) {
        if (dashboardCallback == null) return;
        bindLiveMinutes(minutesRepo.getValue().getSecondsLeft());
        prog.setVisibility(View.GONE);
        infoPanel.setVisibility(View.VISIBLE);
    }

    private void onActivateClick(View v) {
        dashboardCallback.onActivate();
    }

    private void onUpdateClick(View v) {
        dashboardCallback.startUpdate(subscriptionState.externalProductId);
    }

    private void onActivateTrialClick(View v) {
        dashboardCallback.onActivate();
    }

    private void onPaymentClick(View v) {
        dashboardCallback.onPayment();
    }

    private void onPromoClick(View v) {
        dashboardCallback.activatePromo(promoCode);
    }

    /**
     * The child is looked up by the selected child's name; if there is no match or no device view,
     * nothing is bound. The sound block is shown only for Android children and the signal block is
     * hidden only for watches.
     */
    private void bindDeviceBlock() {
        Child current = childrenRepo.getValue().findChild(selectedChildRepo.getValue().getName());

        if (this.deviceBlock == null || current == null) return;

        this.deviceBlock.findViewById(R.id.soundBlock).setVisibility(current.isAndroid() ? View.VISIBLE : View.GONE);
        this.deviceBlock.findViewById(R.id.signalBlock).setVisibility(current.isWatch() ? View.GONE : View.VISIBLE);

        ((TextView) this.deviceBlock.findViewById(R.id.activateSubscriptionText)).setText(
                App.application.getString(R.string.explanation_about_premium)
        );
        this.deviceBlock.findViewById(R.id.activateSubscription).setOnClickListener(this::onActivateClick);
    }

    /**
     * The argument holds seconds, as passed from getSecondsLeft(); getMinutesStatusText() splits
     * it into minutes and seconds for display.
     */
    private void bindLiveMinutes(int minutesLeft) {
        if (this.liveMinutesBlock == null) return;
        if (this.dashboardCallback == null) return;


        // Sound counts as enabled for any live state other than UiState.Error.
        boolean soundEnabled = !(liveStateRepo.getValue().getLiveState() instanceof UiState.Error);

        if (this.childrenRepo.getValue().isLiveMinutesAvailable() && soundEnabled) {
            this.liveMinutesBlock.setVisibility(View.VISIBLE);

            AppCompatImageView icon = this.liveMinutesBlock.findViewById(R.id.liveMinutesIcon);
            TextView status = this.liveMinutesBlock.findViewById(R.id.liveMinutesLeft);
            TextView listen = this.liveMinutesBlock.findViewById(R.id.listenSound);

            status.setText(getMinutesStatusText(minutesLeft));
            icon.setImageDrawable(getMinutesIcon());

            listen.setOnClickListener(this::onListenClick);
            listen.setVisibility(dashboardCallback.isLiveAppEnabled() ? View.VISIBLE : View.GONE);

            AppSwitch unlimitedSwitch = this.liveMinutesBlock.findViewById(R.id.switchUnlimitedMinutes);

            // The listener is removed before setChecked() so that the programmatic state change
            // cannot call onUnlimitedToggled(). It is reattached only in the non-unlimited branch.
            unlimitedSwitch.setOnCheckedChangeListener(null);

            if (minutesRepo.getValue().isUnlimited()) {
                this.liveMinutesBlock.findViewById(R.id.buyUnlimPanel).setVisibility(View.GONE);
                unlimitedSwitch.setChecked(true);
            } else {
                unlimitedSwitch.setChecked(false);
                unlimitedSwitch.setOnCheckedChangeListener(this::onUnlimitedToggled);
            }
        } else {
            this.liveMinutesBlock.setVisibility(View.GONE);
        }
    }

    /**
     * The info panel is hidden and a spinner shown until the asynchronous refresh completes. If
     * minutes are unavailable or the callback is gone, the whole block is hidden instead.
     */
    private void bindMinutesLeft() {
        if (this.dashboardCallback != null && childrenRepo.getValue().isLiveMinutesAvailable()) {
            if (this.liveMinutesBlock == null) return;

            View infoPanel = this.liveMinutesBlock.findViewById(R.id.minutesLeftInfo);
            infoPanel.setVisibility(View.GONE);
            View progressBar = this.liveMinutesBlock.findViewById(R.id.progress);
            progressBar.setBackground(new ProgressBackgroundDrawable(
                    App.application,
                    d42.c(App.application, R.color.primary_500)
            ));
            progressBar.setVisibility(View.VISIBLE);

            // The chain runs refreshMinutes(), then calls onMinutesLoaded() with the same spinner
            // and panel, and hands errors to ignoreError. After an error the spinner stays
            // visible. Adding the chain to disposables lets detach() cancel it.
            disposables.c(
                    en1.t(this::refreshMinutes)
                            .w(ok.a())
                            .H(pya.b(Executors2.mainExecutor()))
                            .F(
                                    () -> onMinutesLoaded(progressBar, infoPanel),
                                    SubscriptionDashboardBinder::ignoreError
                            )
            );
        } else if (this.liveMinutesBlock != null) {
            this.liveMinutesBlock.setVisibility(View.GONE);
        }
    }

    /**
     * Performs the repository refresh inside the chain; whatever value en1.g() gives is returned
     * to satisfy the callable shape.
     */
    private Object refreshMinutes() {
        minutesRepo.getValue().refresh();

        return en1.g();
    }

    private void bindSubscriptionBlock() {
        if (this.subscriptionBlock == null) return;

        TextView timeLeft                     = this.subscriptionBlock.findViewById(R.id.subsTimeLeft);
        TextView firstDayTimeLeft             = this.subscriptionBlock.findViewById(R.id.subsFirstDayTimeLeft);
        TextView lifetimeLabel                = this.subscriptionBlock.findViewById(R.id.currentSubsInfo);
        AppCompatImageView subsLTypeIcon      = this.subscriptionBlock.findViewById(R.id.currentSubsIcon);
        View activateSubscription             = this.subscriptionBlock.findViewById(R.id.activateSubscription);
        TextView activateSubscriptionText     = this.subscriptionBlock.findViewById(R.id.activateSubscriptionText);
        View MarginBottom                     = this.subscriptionBlock.findViewById(R.id.margin_bottom);
        AppCompatImageView activateSubsIcon   = this.subscriptionBlock.findViewById(R.id.activateSubscriptionIcon);

        // The label and icon set here are overridden further down when the snapshot is a free
        // trial.
        lifetimeLabel.setText(getStatusLabel());
        subsLTypeIcon.setImageDrawable(getStatusIcon());

        ((TextView) this.subscriptionBlock.findViewById(R.id.subsOpportunities)).setText(getFeaturesText());

        String subsTimeLeftText = getTimeLeftText();

        // An empty result hides the remaining-time text. This method never sets that view back to
        // visible, so once hidden it stays hidden on later refreshes of the same view.
        if (TextUtils.isEmpty(subsTimeLeftText)) {
            timeLeft.setVisibility(View.GONE);
        } else {
            timeLeft.setText(subsTimeLeftText);
        }
            // The activation row is shown when there is no usable paid subscription: the app is
            // inactive, on a free trial, or has no period or NONE. Within that case it has three
            // variants: update for hold or paused, payment while an offer countdown has text, and
            // plain activation otherwise.
            if (subscriptionState.appInactive || subscriptionState.freeTrial
                    || subscriptionState.period == null || subscriptionState.period == BillingInformationPeriod.NONE) {

                activateSubsIcon.setVisibility(View.VISIBLE);
                activateSubscription.setVisibility(View.VISIBLE);
                firstDayTimeLeft.setVisibility(View.VISIBLE);
                MarginBottom.setVisibility(View.VISIBLE);
                // The offer's remaining seconds are formatted with the default formatter. An empty
                // formatted string selects the plain activation variant below.
                long timeLeftL = subscriptionRepo.getValue().getTimeLeftState().getValue().getSeconds();
                String timeLeftF = TimeSpan.ofSeconds(timeLeftL).format(DurationFormatter2.getDefault());
                // Hold and paused are checked first, so they win over a running offer countdown.
                // The button then starts an update for the snapshot's externalProductId.
                if (subscriptionState.hold || subscriptionState.paused) {
                    firstDayTimeLeft.setVisibility(View.GONE);
                    activateSubsIcon.setVisibility(View.GONE);
                    activateSubscription.setOnClickListener(this::onUpdateClick);
                    activateSubscriptionText.setText(App.application.getString(R.string.update_subscription));
                } else if (!TextUtils.isEmpty(timeLeftF)) {
                    activateSubscription.setOnClickListener(this::onPaymentClick);
                    firstDayTimeLeft.setText(App.application.getString(R.string.subscription_first_day_discount_remain, timeLeftF));
                    activateSubscriptionText.setText(App.application.getString(R.string.subscription_first_day_activate_discount));
                } else {
                    firstDayTimeLeft.setVisibility(View.GONE);
                    activateSubsIcon.setVisibility(View.GONE);
                    activateSubscription.setOnClickListener(this::onActivateTrialClick);
                    activateSubscriptionText.setText(App.application.getString(R.string.activate_subscription));
                }
                // A free trial hides both time texts and forces the trial icon and expired label,
                // replacing what getStatusLabel() and getStatusIcon() gave above.
                if (subscriptionState.freeTrial) {
                    timeLeft.setVisibility(View.GONE);
                    firstDayTimeLeft.setVisibility(View.GONE);
                    subsLTypeIcon.setImageDrawable(loadDrawable(R.drawable.ic_subscription_trial));
                    lifetimeLabel.setText(App.application.getString(R.string.subscription_dashboard_ltype_expired));
                }
        } else {
                activateSubscription.setVisibility(View.GONE);
                firstDayTimeLeft.setVisibility(View.GONE);
        }
        // A watch subscription hides the first-day countdown whichever branch ran above.
        if (subscriptionState.withWatch) {
                     firstDayTimeLeft.setVisibility(View.GONE);
        }
    }

    private void bindToYearBlock() {

        if (toYearBlock == null)
            return;

        // Shown only when four conditions all hold: a monthly period, activation in the app, the
        // discount flag set by setDiscountInfo(), and a supported language or country. Otherwise
        // the block is hidden.
        if (subscriptionState.period == BillingInformationPeriod.MONTH && subscriptionState.activatedInApp &&
                discountShown && (LocaleProvider.isLanguageSupported() || LocaleProvider.isCountrySupported())) {
            toYearBlock.setVisibility(View.VISIBLE);
            ((TextView) toYearBlock.findViewById(R.id.tvToYearSubscription)).setText(
                    toYearBlock.getContext().getString(R.string.subscription_month_year_8,
                            toYearBlock.getContext().getResources().getQuantityString(org.nordatra.strings.R.plurals.plurals_months, monthsCount, monthsCount)
                    )
            );
            ((TextView) toYearBlock.findViewById(R.id.tvToYearSubscriptionDiscount)).setText(
                    toYearBlock.getContext().getString(R.string.discount_on_delete_subscription_save_money, discountText)
            );
        } else {
            toYearBlock.setVisibility(View.GONE);
        }
    }

    /**
     * Priority is watch, then hold, then trial or paused, then active. For example, a snapshot
     * with both hold and freeTrial set gets the disabled icon, because hold is tested first.
     */
    private Drawable getStatusIcon() {
        int statusIcon;

        if (subscriptionState.withWatch) {
            statusIcon = R.drawable.ic_subscription_enabled;
        } else if(subscriptionState.hold) {
            statusIcon = R.drawable.ic_subscription_disabled;
        } else if (subscriptionState.freeTrial || subscriptionState.paused) {
            statusIcon = R.drawable.ic_subscription_trial;
        } else if (isSubscriptionActive()) {
            statusIcon = R.drawable.ic_subscription_enabled;
        } else {
            statusIcon = R.drawable.ic_subscription_disabled;
        }

        return loadDrawable(statusIcon);
    }

    /**
     * Priority is watch, hold, paused, free trial (with the paid-till date), then no subscription.
     * When none of these apply, the text depends on the callback's isLiveAppEnabled().
     */
    private String getFeaturesText() {
        if (subscriptionState.withWatch)
            return App.application.getString(R.string.subscription_dashboard_afeatures_all);

        if (subscriptionState.hold)
            return App.application.getString(R.string.subscription_dashboard_afeatures_subscribe_hold);

        if (subscriptionState.paused)
            return App.application.getString(R.string.subscription_dashboard_afeatures_subscribe_paused);

        if (subscriptionState.freeTrial)
            return App.application.getString(R.string.subscription_dashboard_afeatures_up_to, subscriptionState.paidTillText);

        if (subscriptionState.appInactive || subscriptionState.period == null || subscriptionState.period == BillingInformationPeriod.NONE)
            return App.application.getString(R.string.subscription_dashboard_afeatures_subscribe);

        // Reads the callback directly, so this helper expects a callback that has not been cleared
        // by detach().
        if (dashboardCallback.isLiveAppEnabled())
            return App.application.getString(R.string.subscription_dashboard_afeatures_app_not_live);

        return App.application.getString(R.string.subscription_dashboard_afeatures_all);
    }

    /**
     * Flags are tested in a fixed order, so the first one set decides the label. For example,
     * paused together with freeTrial yields the paused label.
     */
    private String getStatusLabel() {
        int statusLabel;

        if (subscriptionState.withWatch) {
            statusLabel = R.string.subscription_dashboard_ltype_with_watch;
        } else if (subscriptionState.hold) {
            statusLabel = R.string.subscription_dashboard_ltype_hold;
        } else if (subscriptionState.paused) {
            statusLabel = R.string.subscription_dashboard_ltype_paused;
        } else if (subscriptionState.freeTrial) {
            statusLabel = R.string.subscription_dashboard_ltype_trial;
        } else if (subscriptionState.appInactive) {
            statusLabel = R.string.subscription_dashboard_ltype_expired;
        } else if (subscriptionState.megafon) {
            statusLabel = org.nordatra.app.R.string.partner_subscription_status_active;
        } else if (subscriptionState.mtsJunior) {
            statusLabel = R.string.mts_junior_in_title_subscription_view;
        } else if (subscriptionState.activatedByCode) {
            statusLabel = R.string.subscription_dashboard_ltype_code;
        } else if (subscriptionState.period != null) {
            switch (subscriptionState.period) {
                case NONE:
                    statusLabel = R.string.subscription_dashboard_ltype_expired;
                    break;
                case MONTH:
                    statusLabel = R.string.subscription_dashboard_ltype_month;
                    break;
                case YEAR:
                    statusLabel = R.string.subscription_dashboard_ltype_year;
                    break;
                case FOREVER:
                    statusLabel = R.string.subscription_dashboard_ltype_forever;
                    break;
                default:
                    statusLabel = R.string.subscription_dashboard_ltype_expired;
                    break;
            }
        } else {
            statusLabel = R.string.subscription_dashboard_ltype_expired;
        }

        return App.application.getString(statusLabel);
    }

    /**
     * Watch and the two partner flags always give empty text. Activation by code shows the
     * paid-till date. Otherwise text appears only for an inactive app or a missing or NONE period
     * without pause or hold: the paid-till date for a trial, the expired string otherwise. Every
     * other case returns empty, which hides the view.
     */
    private String getTimeLeftText() {
        if (subscriptionState.withWatch)
            return "";

        if (subscriptionState.megafon)
            return "";

        if (subscriptionState.mtsJunior)
            return "";

        if (subscriptionState.activatedByCode)
            return App.application.getString(R.string.subscription_dashboard_tleft_up_to, subscriptionState.paidTillText);

        if (subscriptionState.appInactive || subscriptionState.period == null || subscriptionState.period == BillingInformationPeriod.NONE)
            if (!subscriptionState.paused && !subscriptionState.hold) {
                if (subscriptionState.freeTrial)
                    return App.application.getString(R.string.subscription_dashboard_tleft_up_to, subscriptionState.paidTillText);
                else
                    return App.application.getString(R.string.subscription_dashboard_tleft_expired);
            } else {
                return "";
            }

        return "";
    }

    private Drawable getMinutesIcon() {
        // The bought icon needs both minutes remaining and either an unknown SOS state or
        // unlimited minutes. Any other combination keeps the attention icon.
        boolean minutesLeft = minutesRepo.getValue().hasMinutes();
        boolean minutesBought = minutesRepo.getValue().getSosState() instanceof SosSubscriptionState.SosStateUnknown
                || minutesRepo.getValue().isUnlimited();

        int iconRes = R.drawable.ic_minutes_attention;

        if (minutesLeft && minutesBought)
            iconRes = R.drawable.ic_minutes_bought;

        return loadDrawable(iconRes);
    }

    private String getMinutesStatusText(int minutesLeftSeconds) {
        // Formatted before the checks, so it is computed even when one of the early returns below
        // is taken.
        String minutesLeft = formatMinutes(minutesLeftSeconds);

        // The no-minutes check comes first, so the end text is shown even if unlimited is also
        // set.
        if (!minutesRepo.getValue().hasMinutes())
            return App.application.getString(R.string.subscription_dashboard_lmstatus_end);

        if (minutesRepo.getValue().isUnlimited())
            return App.application.getString(R.string.subscription_dashboard_lmstatus_unlimited);

        return App.application.getString(R.string.subscription_dashboard_lmstatus_minutes, minutesLeft);
    }

    /**
     * Splits seconds into whole minutes and remaining seconds. For example, 125 gives 2 and 5 and
     * joins the two bold texts with a space, while 120 gives seconds 0 and returns only the
     * minutes text.
     */
    private String formatMinutes(int value) {
        int minutes = value / 60;
        int seconds = value % 60;

        String minutesS = DateTimeUtils.formatMinutesBold(minutes);
        String secondsS = DateTimeUtils.formatSecondsBold(seconds);

        if (seconds == 0) {
            return minutesS;
        } else {
            return minutesS + " " + secondsS;
        }
    }

    private qid loadDrawable(@DrawableRes int id) {
        // The drawable is loaded from the application resources with a null theme.
        return qid.b(App.application.getResources(), id, null);
    }

    /**
     * With no user from the session, the snapshot keeps its default field values, and every helper
     * reads those defaults.
     */
    private void loadBillingInfo() {
        if (sessionRepo.getValue().get() == null) {
            subscriptionState = new BillingSnapshot();

            return;
        }

        BillingInformation billingInfo = billingRepo.getValue().getBillingInformation();
        final long paidTill = billingInfo.getPaidTill();
        // Despite its name, this is true exactly when the billing information reports the app as
        // not active.
        boolean isAppTypeTrial = !billingInfo.isAppActive();

        subscriptionState = new BillingSnapshot();

        subscriptionState.appInactive = isAppTypeTrial;
        subscriptionState.externalProductId = billingInfo.getExternalProductId();
        subscriptionState.paidTillText = DateTimeUtils.getDateFormatWithYear().format(paidTill);
        subscriptionState.period = billingInfo.getPeriod();
        // The watch flag comes from qj1.f0 over all children, with isChildAllowed as the per-child
        // test.
        subscriptionState.withWatch = qj1.f0(childrenRepo.getValue().getChildren(), this::isChildAllowed);
        subscriptionState.activatedByCode = billingInfo.isActivatedByCode();
        // The free-trial flag is set only when the app is active and a free trial is activated.
        subscriptionState.freeTrial = !isAppTypeTrial && billingInfo.isFreeTrialActivated();
        subscriptionState.megafon = billingInfo.isMegafonSubscription();
        subscriptionState.mtsJunior = billingInfo.isMtsJuniorSubscription();
        subscriptionState.hold = billingInfo.isHold();
        subscriptionState.paused = billingInfo.isPaused();
        subscriptionState.gracePeriod = billingInfo.isGracePeriod();
        subscriptionState.activatedInApp = billingInfo.isActivatedInApp();
    }

    private Boolean isChildAllowed(Child person) {
        return billingRepo.getValue().isWatchSubscription(person);
    }

    /**
     * Active means the app is active with a real period (neither null nor NONE). The grace period
     * counts as active regardless.
     */
    private boolean isSubscriptionActive() {
        boolean hasPeriod = subscriptionState.period != null && subscriptionState.period != BillingInformationPeriod.NONE;
        return (!subscriptionState.appInactive && hasPeriod) || subscriptionState.gracePeriod;
    }

    /**
     * Stores the discount values and rebinds only the to-year block; the other blocks are
     * untouched until the next refresh().
     */
    void setDiscountInfo(boolean discountForYearShown ,String promoCode, int monthsCount, String discountText) {
        this.monthsCount = monthsCount;
        this.discountText = discountText;
        this.discountShown = discountForYearShown;
        this.promoCode = promoCode;
        bindToYearBlock();
    }

    /**
     * After this, every bind path that checks the callback returns early, and any pending minute
     * chain is disposed.
     */
    public void detach() {
        this.dashboardCallback = null;
        this.disposables.dispose();
    }

    /**
     * Billing is reloaded first because each bind method reads the snapshot.
     */
    public void refresh() {
        loadBillingInfo();
        bindDeviceBlock();
        bindMinutesLeft();
        bindSubscriptionBlock();
        bindToYearBlock();
    }

    void setLiveMinutesView(View view) {
        this.liveMinutesBlock = view;
    }

    void setSubscriptionView(View view) {
        this.subscriptionBlock = view;
    }

    void setToYearView(View view) {
        this.toYearBlock = view;
        // The click on the inner row sends the promo code stored by setDiscountInfo() at click
        // time, not at binding time.
        this.toYearBlock.findViewById(R.id.llToYearSubscription).setOnClickListener(this::onPromoClick);
    }

    /**
     * Swallows minute-refresh errors, which leaves the spinner shown by bindMinutesLeft() in
     * place.
     */
    private static void ignoreError(Throwable ignored) {
    }

    // Puts the yearly saving (twelve monthly prices minus the year price) into the formatted year price.
    public String getSavingsPrice(Product month, Product year) {
        // Integer formatting uses the default locale's grouping, with no fraction digits.
        NumberFormat format = NumberFormat.getIntegerInstance();

        String priceRaw = AppUtils.INSTANCE.stripPriceDecimals(year.getPrice());
        // The greedy pattern covers everything from the first digit to the last, so the whole
        // numeric part, separators included, is replaced. For example, with "USD 120", a month
        // amount of 15 and a year amount of 120, the saving is 180 - 120 = 60 and the result is
        // "USD 60". The pattern needs at least three characters from the first digit to the last;
        // shorter prices come back unchanged.
        String yearPrice = priceRaw
                .replaceAll("[0-9]+.+[0-9]+",
                        format.format((int) ((month.getPriceAmount() * 12) - (year.getPriceAmount())))
                );

        return yearPrice;
    }

    public int getSavingsPercent(Product month, Product year){
        // Computes twelve monthly prices minus the year price, divided by one monthly price and
        // truncated to an int. For example, month 5 and year 40 give (60 - 40) / 5 = 4.
        int result = (int) (((month.getPriceAmount() * 12) - (year.getPriceAmount())) / month.getPriceAmount());
        return result;
    }
}
