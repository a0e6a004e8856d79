package org.nordatra.app.experiments.tariffsEmergencyDispatch.firstDay;

import java.util.List;

import org.nordatra.app.tariffsData.data.Tariff;
import org.nordatra.base.mvp.MvpPresenter;
import org.nordatra.base.mvp.MvpView;
import org.nordatra.base.mvp.main_activity.ActivityResultCallback;
import org.nordatra.billing.domain.external.AppSkuDetails;

/**
 * The first day's tariffs with emergency dispatch: FirstDayTariffsWithEmergencyActivity implements View,
 * FirstDayTariffsWithEmergencyPresenter drives it.
 */
public class FirstDayTariffsWithEmergencyContract {

    public interface View extends MvpView {
        /** The tariff cards, the day type sent with the events, and the card shown first. */
        void setTariffs(List<Tariff> tariffs, String nameType, int startPosition);

        void setAppSkuDetails(List<AppSkuDetails> appSkuDetails);

        ActivityResultCallback getActivityResultCallback();

        void showSuccessScreen(String type, String product);

        /** After the emergency tariff's purchase: the dispatch form instead of the success screen. */
        void showSuccessScreenEmergency(String type, String product);

        void showErrorDialog(String skuString);

        void closePaywall();
    }

    public interface Presenter extends MvpPresenter<View> {
        void onShowPaywall();

        void onClosePaywall();

        void onBackButtonClicked();

        void onSelectedPlan(boolean isYear, Tariff tariff);

        void setInfoFunctionShowed(boolean isShowed);

        void onBuyButtonClicked(boolean isFromPopupNotActivate, String referrer);

        void onSwipeCardTariff(int position, int counter);
    }
}
