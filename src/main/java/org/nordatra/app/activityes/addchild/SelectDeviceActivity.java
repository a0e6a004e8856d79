/*
 * Android screen for connecting a child's device: it shows a pairing code, lets the user pick
 * phone, watch or family connection, and opens the parent screen once a child is paired. Views are
 * bound in onCreate. SelectDevicePresenter (connectionManager) drives the flow, and after attach
 * it calls back into this activity through the SelectDeviceView and listener methods. The shared
 * connected flag on the presenter decides what Back does and which bottom-button state is shown.
 * CheckChildPairedController watches the bound relation and reports onChildPaired, which runs the
 * COPPA step and then launches BaseParentActivity. The Navigator is registered with
 * NavigatorHolder only between onResume and onPause.
 */
package org.nordatra.app.activityes.addchild;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.concurrent.atomic.AtomicLong;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import kotlin.Lazy;
import kotlin.Unit;

import org.koin.java.KoinJavaComponent;
import org.nordatra.analytics.domain.AnalyticsTracker;
import org.nordatra.analytics.domain.model.AnalyticsEvent;
import org.nordatra.app.App;
import org.nordatra.app.R;
import org.nordatra.app.features.pingoOnboarding.PingoOnboardingActivity;
import org.nordatra.app.activityes.launcher.LauncherActivity;
import org.nordatra.app.activityes.parent.common.BaseParentActivity;
import org.nordatra.app.activityes.secondParent.AnalyticsFamilyFacade;
import org.nordatra.app.newarch.service.Preferences;
import org.nordatra.app.newarch.service.navigation.Navigator;
import org.nordatra.app.partners.GetPopUpUrlGateway;
import org.nordatra.app.activityes.secondParent.connectFromSelectDevice.FamilyConnectFragment;
import org.nordatra.support.personalisation.presentation.QuizRootFragment;
import org.nordatra.app.stepConnection.StepConnectionActivity;
import org.nordatra.base.mvp.MasterActivity;
import org.nordatra.base.mvp.mainactivity.container.DialogContainer;
import org.nordatra.base.mvp.mainactivity.container.ScreenContainer;
import org.nordatra.base.navigation.EmptyActivity;
import org.nordatra.base.navigation.NavigatorHolder;
import org.nordatra.family.parent.Child;
import org.nordatra.paywalls.starter.PaywallsStarter;
import org.nordatra.uikit.combos.ButtonsBlock;
import org.nordatra.uikit.components.AppTextView;
import org.jetbrains.annotations.NotNull;

import unnamed.AccountRestorer;
import unnamed.Activatable2;
import unnamed.ActivityLauncher;
import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.BannersRepository;
import unnamed.BaseArgs;
import unnamed.BottomSheetArguments;
import unnamed.BuildConfigProvider;
import unnamed.CheckChildPairedController;
import unnamed.ChildConnectionListener;
import unnamed.ChildFlowProvider;
import unnamed.ChildStatus;
import unnamed.ChildrenLoader;
import unnamed.CloseResult;
import unnamed.CodeDialog;
import unnamed.CodeResult2;
import unnamed.ConnectScreenListener;
import unnamed.ConnectTypeListener;
import unnamed.ConnectionHost;
import unnamed.ContainerPresenter;
import unnamed.CoppaStarter;
import unnamed.DeepLink;
import unnamed.DefaultChildrenLoader;
import unnamed.EntryPoint;
import unnamed.ErrorMessageListener;
import unnamed.FragmentRouter;
import unnamed.LayoutDirectionUtils;
import unnamed.Logger;
import unnamed.OperationResult;
import unnamed.ParentalFeatureType;
import unnamed.PartnerScreen;
import unnamed.PaywallNOpenInteractor;
import unnamed.PaywallTrigger;
import unnamed.NotificationPermissionRequester;
import unnamed.PersonalisationExperiment;
import unnamed.PlacesOrAuth;
import unnamed.QuestionAdapter;
import unnamed.QuestionListDecoration;
import unnamed.ScreenAnimation;
import unnamed.StoreLinks;
import unnamed.UrlOpener;
import unnamed.SelectDeviceListener;
import unnamed.SelectDevicePresenter;
import unnamed.SelectDeviceView;
import unnamed.SharingStarter;
import unnamed.UserPermissions;
import unnamed.WebViewPresentation;
import unnamed.WebViewStarter;

public class SelectDeviceActivity extends MasterActivity implements SelectDeviceView, View.OnClickListener, CheckChildPairedController.Callback, SelectDeviceListener, ErrorMessageListener, ConnectScreenListener, ConnectionHost, ConnectTypeListener {

    /**
     * Read once when the class loads and added to three top margins in applyTopMargins, so the
     * content clears the status bar while the window draws edge to edge.
     */
    private static final int STATUS_BAR_HEIGHT = AppUtils.INSTANCE.getStatusBarHeight();

    protected View questionnaireView;
    protected View selectDeviceView;
    protected View connectToFamilyView;

    protected View rootView;
    protected View progressView;
    protected View connectPhoneView;
    protected View connectWatchView;
    protected View headerView;
    protected View showCodeView;
    protected View blockCodeView;
    /**
     * Every field set from KoinJavaComponent.get resolves as the instance is constructed. The Lazy
     * fields from inject resolve on their first getValue().
     */
    protected Preferences preferences = KoinJavaComponent.get(Preferences.class);

    private ButtonsBlock bottomButtons;

    protected TextView codeView;
    protected TextView appInstallText;
    protected TextView connectToFamilyText;
    protected ImageView codeImage;

    protected AppTextView codeLabel;
    protected String childId;
    protected String childAccessToken;
    /**
     * Distance in pixels that slides bottomButtons fully below the root's bottom edge. It is zero
     * until layoutChangeListener has measured the views, so slide-outs before that leave the
     * buttons in place.
     */
    protected int hiddenButtonsOffset;

    protected CheckChildPairedController pairedChildController;

    /**
     * Holds the connected flag read by Back handling, the first button and updateBottomButtons. It
     * is attached in processIntentExtras and detached in onDestroy.
     */
    protected final SelectDevicePresenter connectionManager = KoinJavaComponent.get(SelectDevicePresenter.class);
    protected AnalyticsFamilyFacade appUsageStarter = KoinJavaComponent.get(AnalyticsFamilyFacade.class);

    private Navigator screenNavigator;
    private final Lazy<AppConfig> appConfigLazy = KoinJavaComponent.inject(AppConfig.class);

    private final AtomicLong lastInteractionMillis = new AtomicLong(0);

    private final BannersRepository bannersRepository = KoinJavaComponent.get(BannersRepository.class);
    private final Lazy<WebViewStarter> dialogRouter = KoinJavaComponent.inject(WebViewStarter.class);

    private final Lazy<BuildConfigProvider> buildConfigProvider = KoinJavaComponent.inject(BuildConfigProvider.class);
    private final Lazy<FragmentRouter> fragmentRouter = KoinJavaComponent.inject(FragmentRouter.class);
    private final Lazy<PaywallNOpenInteractor> paywallNOpenInteractor = KoinJavaComponent.inject(PaywallNOpenInteractor.class);
    private final Lazy<ChildFlowProvider> childFlowProvider = KoinJavaComponent.inject(ChildFlowProvider.class);
    private final Lazy<PersonalisationExperiment> personalisationExperiment = KoinJavaComponent.inject(PersonalisationExperiment.class);
    private final Lazy<ContainerPresenter> containerPresenter = KoinJavaComponent.inject(ContainerPresenter.class);
    private final Lazy<SharingStarter> sharingStarter = KoinJavaComponent.inject(SharingStarter.class);
    private final Lazy<CoppaStarter> coppaStarter = KoinJavaComponent.inject(CoppaStarter.class);
    private final Lazy<AccountRestorer> accountRestorer = KoinJavaComponent.inject(AccountRestorer.class);
    private final Lazy<ChildConnectionListener> childConnectionListener = KoinJavaComponent.inject(ChildConnectionListener.class);
    private final Lazy<Activatable2> activatable = KoinJavaComponent.inject(Activatable2.class);
    private final Lazy<PaywallsStarter> paywallsStarter = KoinJavaComponent.inject(PaywallsStarter.class);
    private final Lazy<AnalyticsTracker> experimentTracker = KoinJavaComponent.inject(AnalyticsTracker.class);

    /**
     * Registered as a field initialiser because the Activity Result API needs registration before
     * the activity reaches STARTED. onRegistrationFinished passes it to
     * NotificationPermissionRequester.
     */
    ActivityResultLauncher<String> activityResultLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> onPermissionResult(isGranted));

    /**
     * Set by onChildPaired when banners are available and consumed once by the next onResume,
     * which hides the selection view and the buttons and then clears the flag.
     */
    protected boolean hideOnResume = false;
    /**
     * Set by onActivityResult for codes 0, 1, 3 and 4. While it is true, isSelectDeviceVisible
     * reports false. onResume clears it at its end, and that onResume follows the result delivery.
     */
    protected boolean resultHandled = false;

    protected AnalyticsTracker analyticsTracker = KoinJavaComponent.get(AnalyticsTracker.class);
    protected UserPermissions userPermissions = KoinJavaComponent.get(UserPermissions.class);

    private ChildrenLoader childRegistrationFlow = new DefaultChildrenLoader();
    private final Lazy<GetPopUpUrlGateway> partnersRepository = KoinJavaComponent.inject(GetPopUpUrlGateway.class);
    /**
     * Holds the partner URL request. onDestroy disposes it and sets the field to null.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private CompositeDisposable pendingSubscriptions = new CompositeDisposable();

    private final PartnerScreen partnerScreen = KoinJavaComponent.get(PartnerScreen.class);

    private Lazy<NavigatorHolder> backStackController = KoinJavaComponent.inject(NavigatorHolder.class);

    /**
     * Computes hiddenButtonsOffset after the first layout in which the selection view, the code
     * view and the bottom buttons all have a non-zero height, then unregisters itself so the value
     * is measured only once per showCodeScreen.
     */
    View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        private void refreshBottomButtons() {
            updateBottomButtons(false);
        }

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            if (selectDeviceView.getHeight() > 0
                    && showCodeView.getHeight() > 0
                    && getBottomButtons(SelectDeviceActivity.this).getHeight() > 0) {
                // The offset is the distance from the buttons' top to the root's bottom. With a
                // root of 2000 px, buttons bottom at 1900 and height 150, the offset is 250, so
                // the buttons' top moves from 1750 to 2000.
                hiddenButtonsOffset = rootView.getHeight()
                        - getBottomButtons(SelectDeviceActivity.this).getBottom()
                        + getBottomButtons(SelectDeviceActivity.this).getHeight();
                // Posted rather than called directly so the buttons are repositioned after the
                // current layout pass finishes, not during it.
                App.HANDLER.post(this::refreshBottomButtons);
                rootView.removeOnLayoutChangeListener(this);
            }
        }
    };

    /**
     * Either shares the code as a link or, when not connected and opened from Add Child, closes
     * the screen. In that mode the button is labelled Cancel.
     */
    private Unit onFirstButtonClick(View view) {
        // The button stays unclickable for 2000 ms, so repeated taps during that time start no
        // second share.
        bottomButtons.setFirstBtnClickable(false);
        App.HANDLER.postDelayed(this::enableFirstButton, 2000);
        if (connectionManager.isConnected()) {
            String serverUrl;
            if (buildConfigProvider.getValue().useAlternativeShareUrl()) {
                serverUrl = appConfigLazy.getValue().getAlternativeShareUrl();
            } else {
                serverUrl = appConfigLazy.getValue().getShareUrl();
            }
            // The link is the configured share URL with childAccessToken appended, which showCode
            // sets from the encoded code. AuthCode receives childId, which showCode sets to the
            // displayed code.
            String deeplink = serverUrl + childAccessToken;
            sharingStarter.getValue().share(
                    new DeepLink(deeplink, null),
                    new PlacesOrAuth.AuthCode(childId, false),
                    ParentalFeatureType.CONNECT_CHILD,
                    this,
                    (result) -> onShareResult(result)
            );
        } else if (isFromAddChild()) {
            finish();
        }
        return Unit.INSTANCE;
    }

    private Unit onSecondButtonClick(View view) {
        connectionManager.openSupport();
        return Unit.INSTANCE;
    }

    /**
     * Returns the insets unchanged so child views still receive them after the bottom margin is
     * adjusted.
     */
    private WindowInsetsCompat applyBottomInset(int initialBottomMarginPx, WindowInsetsCompat insets) {
        applyBottomMargin(bottomButtons, insets.getInsets(WindowInsetsCompat.Type.systemBars()), initialBottomMarginPx);
        return insets;
    }

    private ViewGroup getRootViewGroup() {
        return findViewById(R.id.root);
    }

    /**
     * Completion of childRegistrationFlow.load started in loadChildren. On failure the selection
     * view is shown and an error dialog uses the result's message. On success
     * resetToDeviceSelection clears the code and returns to selection without personalisation.
     */
    private Unit onOperationResult(OperationResult operationResult) {
        if (!operationResult.isSuccess()) {
            showSelectDevice(false);
            CodeDialog.showError(this, org.nordatra.appconfig.common.R.string.parent_app_title, operationResult.getErrorMessage());
        } else {
            resetToDeviceSelection(false);
        }
        return Unit.INSTANCE;
    }

    /**
     * Sets the margin from the stored base value plus the inset rather than adding to the current
     * margin, so repeated inset dispatches do not accumulate. A base of 16 px with a 48 px
     * navigation bar gives 64 px every time.
     */
    private void applyBottomMargin(View view, Insets insets, int initialBottomMarginPx) {
        ViewGroup.MarginLayoutParams lp = ((ViewGroup.MarginLayoutParams) view.getLayoutParams());
        lp.bottomMargin = initialBottomMarginPx + insets.bottom;
        view.setLayoutParams(lp);
    }

    /**
     * Turns off decor fitting so the content draws under the system bars. The base bottom margin
     * is read once here, before any inset is applied, and captured by the listener.
     */
    private void applyInsets(View view) {
        Window window = getWindow();
        WindowCompat.setDecorFitsSystemWindows(window, false);
        int initialBottomMarginPx = ((ViewGroup.MarginLayoutParams) bottomButtons.getLayoutParams()).bottomMargin;
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, i) -> applyBottomInset(initialBottomMarginPx, i));
    }

    /**
     * Must run after setContentView: both containers are looked up by id and cast, so the layout
     * must hold a ScreenContainer at R.id.container and a DialogContainer at R.id.dialogContainer.
     */
    private void setupNavigator() {
        FragmentManager fm = getSupportFragmentManager();
        ScreenContainer screenContainer = (ScreenContainer) fm.findFragmentById(R.id.container);
        DialogContainer dialogContainer = (DialogContainer) fm.findFragmentById(R.id.dialogContainer);

        screenNavigator = new Navigator(this, this::getRootViewGroup, screenContainer.getChildFragmentManager(),
                dialogContainer.getChildFragmentManager(), getSupportFragmentManager(), R.id.container, R.id.dialogContainer, 0);

        // onPause unregisters this navigator and onResume registers it again, so the holder only
        // points at it while the activity is in the foreground.
        backStackController.getValue().setNavigator(screenNavigator);
    }

    /**
     * The phone and watch flags default to false when the extras are absent. They are handed to
     * the presenter before attach, which makes this activity its view.
     */
    private void processIntentExtras() {
        if (getIntent() != null) {
            connectionManager.setConnectPhone(getIntent().getBooleanExtra("CONNECT_PHONE", false));
            connectionManager.setConnectWatch(getIntent().getBooleanExtra("CONNECT_WATCH", false));
        }
        connectionManager.attach(this);
    }

    /**
     * Adds a back callback and picks the initial screen. OnBackPressedDispatcher runs the most
     * recently added enabled callback first, and this callback has no lifecycle owner. Each call,
     * including those from onRegistrationFinished and onOpenMainRequested, adds another callback
     * ahead of the earlier ones.
     */
    private void setupBackPressHandler() {
        OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (connectionManager.isConnected()) {
                    connectionManager.resetSelection();
                    return;
                }

                // Uses the framework fragment manager's back stack and finishes when that stack is
                // empty.
                if (getFragmentManager().getBackStackEntryCount() == 0) finish();
                else getFragmentManager().popBackStack();
            }
        };
        getOnBackPressedDispatcher().addCallback(onBackPressedCallback);

        // The questionnaire path also needs isQuestionnaireFlow, which requires
        // isQuestionnaireEnabled. In this code isQuestionnaireEnabled returns false, so the
        // selection view is shown.
        if (isQuestionnaireFlow() && (preferences.isQuestionnaireOver() || shouldSkipSelection())) {
            setupInitialScreen();
        } else {
            showSelectDevice(false);
        }
    }

    /**
     * Without banners the presenter is asked for the questionnaire and that view replaces
     * selection. With banners the selection view follows the select-device preference, and the
     * questionnaire stays hidden.
     */
    private void setupInitialScreen() {
        if (!bannersRepository.isAvailable()) {
            connectionManager.showQuestionnaire();
            selectDeviceView.setVisibility(View.GONE);
            questionnaireView.setVisibility(View.VISIBLE);
        } else {
            if (!preferences.isSelectDeviceEnabled()) {
                selectDeviceView.setVisibility(View.GONE);
            } else {
                showSelectDevice(false);
            }
            questionnaireView.setVisibility(View.GONE);
        }
    }

    /**
     * Prepares the code screen in onCreate. It loads the app icon with Glide, arms the one-shot
     * layout listener, keeps the code block invisible until hideProgress, fills the question list
     * and applies insets. applyTopMargins adds to the margins, so this must run once per inflated
     * layout.
     */
    private void showCodeScreen(String name) {
        ImageView icon = showCodeView.findViewById(R.id.app_icon);
        Glide.with(icon).load(appConfigLazy.getValue().getAppIconUrl()).into(icon);
        rootView.addOnLayoutChangeListener(layoutChangeListener);
        blockCodeView.setVisibility(View.INVISIBLE);
        connectToFamilyText.setText(org.nordatra.strings.R.string.btn_connect_to_family_v2);

        RecyclerView rvControl = findViewById(R.id.recycler_view_on_tov);
        rvControl.setAdapter(new QuestionAdapter(this, this));
        rvControl.addItemDecoration(new QuestionListDecoration(this));

        codeLabel.setText(getString(org.nordatra.strings.R.string.subtitle_view_show_code_new, name));

        appInstallText.setText(getString(org.nordatra.strings.R.string.title_view_show_code_new, name));

        applyInsets(rootView);
        applyTopMargins();
    }

    private boolean isQuestionnaireFlow() {
        // True only when the questionnaire is enabled, the screen was opened neither from Add
        // Child nor from a push, and the user may select a device.
        return isQuestionnaireEnabled() && !isFromAddChild() && !isFromPush() && canSelectDevice();
    }

    private void showSelectDevice(boolean showPersonalisation) {
        if (showPersonalisation) {
            showPersonalisation();
        } else {
            selectDeviceView.setVisibility(View.VISIBLE);
        }
    }

    private void updateConnectedState(boolean value) {
        connectionManager.setPairedState(value);
    }

    private void trackEvent(String name) {
        AnalyticsEvent event = new AnalyticsEvent.Empty(name, true, false);
        analyticsTracker.track(event);
    }

    static ButtonsBlock getBottomButtons(SelectDeviceActivity receiver) {
        return receiver.bottomButtons;
    }

    static Navigator getScreenNavigator(SelectDeviceActivity receiver) {
        return receiver.screenNavigator;
    }

    /**
     * Fades the selection view out over 300 ms. hideView then makes it invisible and restores full
     * alpha for the next time it is shown.
     */
    private void hideSelectDeviceAnimated() {
        View view = selectDeviceView;
        view.animate().alpha(0).setDuration(300).withEndAction(() ->
                hideView(view))
                .start();
    }

    /**
     * Alpha is set to 0 before the view becomes visible so the 300 ms fade starts from transparent
     * and does not flash at full opacity.
     */
    private void showCodeViewAnimated() {
        showCodeView.setAlpha(0f);
        showCodeView.setVisibility(View.VISIBLE);
        showCodeView.animate().alpha(1f).setDuration(300).start();
    }

    /**
     * True when no partner screen is available and the questionnaire is not finished.
     */
    private boolean shouldSkipSelection() {
        return !partnerScreen.isAvailable() && !preferences.isQuestionnaireOver();
    }

    /**
     * Fetches the partner pop-up URL on the IO scheduler and handles the result on the main
     * thread. The subscription goes into disposables, so onDestroy cancels it.
     */
    private void requestPartnersUrl() {
        trackEvent("partners_integration_check");
        Single<String> request = partnersRepository.getValue().getPopUpUrl();
        Disposable subscription = request
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPartnersUrlReceived, this::onPartnersUrlError);
        disposables.add(subscription);
    }

    /**
     * These margins are adjusted in place with +=. A second call would add the status bar height
     * again.
     */
    private void applyTopMargins() {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) selectDeviceView.getLayoutParams();
        lp.topMargin += STATUS_BAR_HEIGHT;

        lp = (ViewGroup.MarginLayoutParams) questionnaireView.getLayoutParams();
        lp.topMargin += STATUS_BAR_HEIGHT;

        lp = (ViewGroup.MarginLayoutParams) showCodeView.getLayoutParams();
        lp.topMargin += STATUS_BAR_HEIGHT;
    }

    /**
     * Replays a connect request once the license and restore step has finished. For watch codes 0
     * and 3 the navigator stack is cleared first. The request is then fed to onActivityResult as
     * RESULT_OK: 0 connects the watch, 1 opens step connection and 7 connects to family.
     */
    private void handleActivityRequest(int requestCode) {
        if (requestCode == 3 || requestCode == 0) {
            if (screenNavigator != null) {
                screenNavigator.clearStack();
            }
        }
        onActivityResult(requestCode, RESULT_OK, new Intent());
    }

    /**
     * The watch entry and the buy-watch card are hidden when the build disables watches. The code
     * view id comes from getShowCodeViewId.
     */
    private void bindViews() {
        if (!buildConfigProvider.getValue().isWatchesEnabled()) {
            findViewById(R.id.connect_watch).setVisibility(View.GONE);
            findViewById(R.id.buy_watch_card).setVisibility(View.GONE);
        }

        showCodeView = findViewById(getShowCodeViewId());
        rootView = findViewById(R.id.root);
        selectDeviceView = findViewById(R.id.select_device_view);
        questionnaireView = findViewById(R.id.view_select_from_questionnaire);
        bottomButtons = findViewById(R.id.view_show_code_bottom);
        progressView = findViewById(R.id.progress);

        codeView = findViewById(R.id.code);
        codeImage = findViewById(R.id.app_icon);

        appInstallText = findViewById(R.id.app_install_txt);

        codeLabel = findViewById(R.id.label_on_code);

        blockCodeView = findViewById(R.id.block_code);
        connectPhoneView = findViewById(R.id.connect_phone);
        connectWatchView = findViewById(R.id.connect_watch);
        connectToFamilyView = findViewById(R.id.connectToFamily);
        connectToFamilyText = findViewById(R.id.vConnectToFamilyText);
        headerView = findViewById(R.id.header);
    }

    private Preferences getPrefs() {
        return preferences;
    }

    private int getShowCodeViewId() {
        return R.id.show_code_view;
    }

    /**
     * Hides all four main areas before another screen takes over, as in showPersonalisation and
     * openOnboarding.
     */
    private void hideAllViews() {
        questionnaireView.setVisibility(View.GONE);
        selectDeviceView.setVisibility(View.GONE);
        showCodeView.setVisibility(View.GONE);
        bottomButtons.setVisibility(View.GONE);
    }

    /**
     * Creates pairedChildController here, before processIntentExtras attaches the presenter, so
     * callbacks such as showCode can bind a relation. The paywall interactor is told the screen
     * opened with the SELECT_DEVICE entry point.
     */
    private void initControllers() {
        fragmentRouter.getValue().attach(this);
        pairedChildController = new CheckChildPairedController(this);
        paywallNOpenInteractor.getValue().onScreenOpened(this, EntryPoint.SELECT_DEVICE);
    }

    private void initClickListeners() {
        codeView.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this::onBackClicked);
        connectPhoneView.setOnClickListener(this);
        connectWatchView.setOnClickListener(this);
        connectToFamilyView.setOnClickListener(this);
        findViewById(R.id.shop).setOnClickListener(this);
        bottomButtons.setFirstBtnOnClickListener(this::onFirstButtonClick);
        bottomButtons.setSecondBtnOnClickListener(this::onSecondButtonClick);
    }

    private boolean isQuestionnaireEnabled() {
        return false;
    }

    private Boolean isSkipCodeEnabled() {
        return Boolean.TRUE;
    }

    private boolean canSelectDevice() {
        return userPermissions.isSelectionAllowed();
    }

    /**
     * Banners are unavailable or enabled: the result is isSelectDeviceVisible. Banners are
     * available but disabled: the result is false.
     */
    private boolean isPrimaryViewVisible() {
        return (!bannersRepository.isAvailable()
                || (bannersRepository.isAvailable() && bannersRepository.isEnabled()))
                ? isSelectDeviceVisible() : false;
    }

    /**
     * True only when selection is the visible area. The code and questionnaire views must not be
     * visible, and no connect result may have been handled since the last onResume.
     */
    private Boolean isSelectDeviceVisible() {
        return selectDeviceView.getVisibility() == View.VISIBLE &&
                showCodeView.getVisibility() != View.VISIBLE &&
                questionnaireView.getVisibility() != View.VISIBLE &&
                !resultHandled;
    }

    /**
     * Restores alpha after hiding so a later setVisibility(VISIBLE) shows the view opaque.
     */
    private static void hideView(View view) {
        view.setVisibility(View.INVISIBLE);
        view.setAlpha(1);
    }

    private Unit onPaywallResult(int reqCode, CloseResult closeResult) {
        handleActivityRequest(reqCode);
        return Unit.INSTANCE;
    }

    /**
     * Runs when the license and restore step succeeds. For request code 1 with an active account,
     * a paywall opens first and the request replays when it closes. For code 1 without one, a
     * counterfactual event is tracked. The request then replays at once through
     * handleActivityRequest.
     */
    private Unit onBuyFlowResult(int reqCode) {
        if (reqCode == 1 && activatable.getValue().isActive()) {
            PaywallTrigger.BeforeFullReg trigger = PaywallTrigger.BeforeFullReg.INSTANCE;
            paywallsStarter.getValue().openPaywall(
                    trigger,
                    "before_register",
                    this,
                    (closeResult) -> onPaywallResult(reqCode, closeResult)
            );
        } else {
            if (reqCode == 1) {
                experimentTracker.getValue().track(new AnalyticsEvent.Empty("buy_screen_counterfactual", true, true));
            }
            handleActivityRequest(reqCode);
        }
        return null;
    }

    private Unit openLauncher() {
        startActivity(LauncherActivity.createLaunchIntent(this));
        return null;
    }

    /**
     * A non-empty URL is stored and an empty one clears the stored value. Either way an analytics
     * event records which case happened.
     */
    private void onPartnersUrlReceived(String url) {
        String event;
        if (!TextUtils.isEmpty(url)) {
            preferences.setPartnersPaymentUrl(url);
            event = "partners_integration_url_received";
        } else {
            preferences.clearPartnersPaymentUrl();
            event = "partners_integration_url_empty";
        }
        trackEvent(event);
    }

    /**
     * The error is always logged. An analytics event is sent only when it has a non-empty
     * localized message.
     */
    private void onPartnersUrlError(Throwable error) {
        Logger.error(error);

        if (error != null && !TextUtils.isEmpty(error.getLocalizedMessage())) {
            AnalyticsEvent event = new AnalyticsEvent.String("partners_integration_url_error", error.getLocalizedMessage(), true, false);
            analyticsTracker.track(event);
        }
    }

    private static void onPermissionResult(Boolean isGranted) {
    }

    /**
     * Callback after the COPPA step. Pending-approval and both rejection statuses go to
     * childConnectionListener and the screen stays. Any other status opens the parent screen for
     * that child and finishes this activity.
     */
    private Unit onChildPairedDone(Child child) {
        if (child.status == ChildStatus.tie_pending_approve || child.status == ChildStatus.tie_rejected_by_parent ||
                child.status == ChildStatus.tie_rejected_by_time) {
            childConnectionListener.getValue().onChildNotApproved(child);
            return Unit.INSTANCE;
        }
        BaseParentActivity.launch(this, null, null, child.childId);
        finish();
        return null;
    }

    private static Unit onPermissionsAccepted() {
        return Unit.INSTANCE;
    }

    private static Unit onPermissionsDeclined() {
        return Unit.INSTANCE;
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void enableFirstButton() {
        bottomButtons.setFirstBtnClickable(true);
    }

    private static Unit onShareResult(SharingStarter.ShareResult result) {
        return Unit.INSTANCE;
    }

    /**
     * Replaces every local area with the personalisation quiz, pushed through the navigator with
     * slide-in and slide-out animations.
     */
    @Override
    public void showPersonalisation() {
        hideAllViews();
        ScreenAnimation screenAnimation = new ScreenAnimation(
                org.nordatra.base.R.anim.enter_from_right,
                org.nordatra.base.R.anim.exit_to_left,
                org.nordatra.base.R.anim.enter_from_left,
                org.nordatra.base.R.anim.exit_to_right
        );

        screenNavigator.showScreen(new QuizRootFragment(), new BaseArgs(), screenAnimation, null);
    }

    /**
     * Finishes this activity and starts the launcher with CLEAR_TOP, which removes activities
     * above an existing launcher instance.
     */
    @Override
    public void restartApp() {
        finish();
        Intent intent = LauncherActivity.createLaunchIntent(SelectDeviceActivity.this);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Called with a generated pairing code. The relation is bound to the result's child id so
     * pairing can be detected. The short code goes into childId and onto the screen, and the
     * encoded code into childAccessToken for the share link. The title is only updated when the
     * activity is alive and the app name is non-empty.
     */
    @Override
    public void showCode(@NotNull CodeResult2.Code result) {
        String name = appConfigLazy.getValue().getAppName();
        if (!this.isDestroyed() && !TextUtils.isEmpty(name)) {
            this.appInstallText.setText(this.getString(org.nordatra.strings.R.string.title_view_show_code_new, name));
        }
        this.pairedChildController.bindRelation(result.getChildId());
        this.childId = result.getCode();
        this.childAccessToken = result.getEncodedCode();
        this.codeView.setText(result.getCode());
    }

    /**
     * The first branch needs a connection and isSkipCodeEnabled to be false, and it brings the
     * buttons into view. Otherwise the else branch runs. Outside the Add Child mode the buttons
     * slide out by hiddenButtonsOffset. In the Add Child mode they stay visible as a Cancel
     * button.
     */
    @Override
    public void updateBottomButtons(boolean animate) {
        if (connectionManager.isConnected() && !isSkipCodeEnabled()) {
            bottomButtons.setVisibility(View.VISIBLE);
            codeLabel.setText(getString(org.nordatra.strings.R.string.subtitle_view_show_code_new, appConfigLazy.getValue().getAppName()));
            bottomButtons.setFirstBtnText(getString(org.nordatra.strings.R.string.btn_view_show_code));
            if (!animate) {
                bottomButtons.setTranslationY(0);
            } else {
                bottomButtons.setAlpha(1);
                bottomButtons.animate().translationY(0).setDuration(300).start();
            }
        } else {
            if (!isFromAddChild()) {
                // The buttons are already moved or fully transparent, so another slide is skipped.
                if (bottomButtons.getTranslationY() != 0 || bottomButtons.getAlpha() == 0) {
                    return;
                }
                bottomButtons.animate().translationY(hiddenButtonsOffset).setDuration(300).start();
            } else {
                bottomButtons.setAlpha(1);
                bottomButtons.setFirstBtnText(getString(org.nordatra.strings.R.string.dialog_cancel));
                // Already in place, so no animation is started.
                if (bottomButtons.getTranslationY() == 0) {
                    return;
                }
                bottomButtons.animate().translationY(0).setDuration(300).start();
            }

        }
    }

    /**
     * Called when the paired-child check reports a child. Hiding through hideOnResume keeps the
     * selection view from being shown again by the next onResume. Registration loading is
     * cancelled because a child is now paired.
     */
    @Override
    public void onChildPaired(Child child) {
        if (this.bannersRepository.isAvailable()) {
            this.hideOnResume = true;
            selectDeviceView.setVisibility(View.GONE);
        }

        connectionManager.onChildPaired();
        childRegistrationFlow.cancel();

        if (LayoutDirectionUtils.isPartnersCheckEnabled()) requestPartnersUrl();

        // Only when connected or in the container flow does the COPPA step run and then
        // onChildPairedDone. Otherwise the screen stays as it is.
        if (connectionManager.isConnected() || childFlowProvider.getValue().isContainerFlow()) {
            coppaStarter.getValue().start(
                    child,
                    null,
                    () -> onChildPairedDone(child)
            );
        }
    }

    /**
     * The code view and buttons are made INVISIBLE, not GONE, so the layout keeps its measured
     * sizes while the family-connect screen is shown.
     */
    @Override
    public void onFamilyConnectRequested() {
        showCodeView.setVisibility(View.INVISIBLE);
        bottomButtons.setVisibility(View.INVISIBLE);
        openFamilyConnect();
    }

    /**
     * In the container flow the connection screen is shown inside R.id.container and this activity
     * stays. Otherwise a separate activity starts and this one finishes.
     */
    public void openStepConnection() {
        if (childFlowProvider.getValue().isContainerFlow()) {
            containerPresenter.getValue().showIn(this, R.id.container);
        } else {
            startActivity(StepConnectionActivity.createIntent(this));
            finish();
        }
    }

    @Override
    public void onConnectionReset() {
        updateConnectedState(false);
    }

    @Override
    public void openWebView(@NonNull String url) {
        BottomSheetArguments args = new BottomSheetArguments(url, WebViewPresentation.BOTTOM_SHEET, "select_device_activity");
        WebViewStarter navigationRouter = dialogRouter.getValue();
        navigationRouter.showWebView(this, args, null, null);
    }

    /**
     * The presenter gets this activity as the context for showing the error.
     */
    @Override
    public void onCodeError(int message, String reason) {
        connectionManager.handleCodeError(getContextRef(), message, reason);
    }

    /**
     * Attaches the presenter again and adds another back callback, which also reselects the
     * initial screen. For teen accounts the notification permission is requested, and any
     * exception from that request is logged under the activity tag.
     */
    @Override
    public void onRegistrationFinished(boolean isTeen) {
        connectionManager.attach(this);
        setupBackPressHandler();

        if (isTeen) {
            try {
                NotificationPermissionRequester.request(
                        false,
                        activityResultLauncher,
                        () -> onPermissionsAccepted(),
                        () -> onPermissionsDeclined()
                );
            } catch (Throwable e) {
                Logger.tag("select_device_activity").error(e);
            }
        }
    }

    @Override
    public void onOpenMainRequested() {
        connectionManager.attach(this);
        setupBackPressHandler();
    }

    /**
     * Returns false when the caller should connect directly, which happens when the
     * personalisation experiment is on or the connect flow was already shown. Otherwise it records
     * the source and starts license acceptance and restore. Success replays the request through
     * onBuyFlowResult and failure opens the launcher.
     */
    boolean tryStartConnect(final int requestCode) {
        if (personalisationExperiment.getValue().isEnabled()) {
            return false;
        }
        if (getPrefs().isConnectFlowShown()) {
            return false;
        }

        // Code 1 is recorded as phone and 7 as family. Every other code, including the 0 that
        // openWatchConnection passes, is recorded as watch.
        if (requestCode == 1) {
            getPrefs().setConnectSource("connect_phone");
        } else if (requestCode == 7) {
            getPrefs().setConnectSource("connect_to_family");
        } else {
            getPrefs().setConnectSource("connect_watch");
        }

        accountRestorer.getValue().acceptLicenseAndRestore(true, () -> onBuyFlowResult(requestCode), () -> openLauncher());

        return true;
    }

    @Override
    public void showErrorMessage(@NonNull String errorMessage) {
        CodeDialog.showError(this, org.nordatra.appconfig.common.R.string.parent_app_title, errorMessage);
        if (isQuestionnaireEnabled()) questionnaireView.setVisibility(View.GONE);
    }

    @Override
    public void onQuestionSelected(int pos, @NonNull String title) {
        connectionManager.onQuestionSelected(this, pos, title);
    }

    @Override
    public void onUserActivity() {
        // The timestamp is kept in an AtomicLong, so reads and writes from any thread see whole
        // values.
        lastInteractionMillis.set(System.currentTimeMillis());
    }

    @Override
    public void onMessageReceived(@NonNull String relationId) {
        pairedChildController.bindRelation(relationId);
    }

    @Override
    public void openRelation(@NonNull String relationId) {
        pairedChildController.bindRelation(relationId);
    }

    @NonNull
    public Context getContextRef() {
        return this;
    }

    /**
     * Both origin flags default to false when the intent lacks the extra.
     */
    boolean isFromAddChild() {
        return getIntent().getBooleanExtra("EXTRA_FROM_ADD_CHILD", false);
    }

    protected boolean isFromPush() {
        return getIntent().getBooleanExtra("EXTRA_FROM_PUSH", false);
    }

    /**
     * Phone goes to step connection and every other type to watch connection.
     */
    @Override
    public void onConnectTypeSelected(ConnectTypeListener.ConnectType connectType) {
        if (connectType == ConnectTypeListener.ConnectType.Phone) {
            openStepConnection();
        } else {
            openWatchConnection();
        }
    }

    /**
     * Switches from selection to the code screen. Selection is hidden, the presenter is marked
     * connected so Back resets the selection, the buttons slide off, and the code block gives way
     * to the progress indicator until hideProgress.
     */
    @Override
    public void onCodeRequested(boolean isAnimation) {
        if (isAnimation) hideSelectDeviceAnimated();
        else selectDeviceView.setVisibility(View.INVISIBLE);
        connectionManager.setConnected(true);

        bottomButtons.animate()
                .translationY(hiddenButtonsOffset)
                .setDuration(300)
                .start();

        showCodeViewAnimated();

        blockCodeView.setVisibility(View.INVISIBLE);
        // ViewPropertyAnimator starts on its own on the next frame, so these animations run
        // without start().
        blockCodeView.animate()
                .alpha(0)
                .setDuration(250);

        progressView.setVisibility(View.VISIBLE);
        progressView.animate()
                .alpha(1)
                .setDuration(250);
    }

    /**
     * Reverses the progress swap from onCodeRequested. The code block becomes visible and fades
     * in, and the progress view is removed.
     */
    @Override
    public void hideProgress() {
        blockCodeView.setVisibility(View.VISIBLE);
        blockCodeView.animate()
                .alpha(1)
                .setDuration(250);

        progressView.setVisibility(View.GONE);
        progressView.animate()
                .alpha(0)
                .setDuration(250);
    }

    /**
     * The connected flag is restored from the saved preference before loading, and the result
     * arrives in onOperationResult.
     */
    @Override
    public void loadChildren() {
        selectDeviceView.setVisibility(View.INVISIBLE);
        connectionManager.setConnected(preferences.isCodeShowView());
        childRegistrationFlow.load((i) -> onOperationResult(i));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0 and 3: watch, 1 and 4: phone, 7: family
        switch (requestCode) {
            // Code 0 acts only on RESULT_OK, while code 3 acts on any result. Both mark the result
            // handled and connect the watch.
            case 0:
            case 3:
                if (requestCode == 0) {
                    if (resultCode != RESULT_OK) return;
                }

                resultHandled = true;
                connectionManager.connectWatch();
                break;
            // Code 1 needs RESULT_OK and code 4 does not. Both open step connection.
            case 1:
            case 4:
                if (requestCode == 1) {
                    if (resultCode != RESULT_OK) return;
                }

                resultHandled = true;
                openStepConnection();
                break;
            // Family needs RESULT_OK and does not set resultHandled, so it does not hide the
            // selection view during the next onResume.
            case 7:
                if (resultCode != RESULT_OK) return;

                connectionManager.connectToFamily();
                break;
        }
    }

    /**
     * Phone and family first try the license and restore flow and connect directly only when
     * tryStartConnect returns false. Watch connects straight through the presenter.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.connect_phone) {
            appUsageStarter.trackBtnConnectPhoneClickedOnboarding();

            if (!tryStartConnect(1)) openStepConnection();
        } else if (v.getId() == R.id.connect_watch) {
            connectionManager.connectWatch();
        } else if (v.getId() == R.id.connectToFamily) {
            if (!tryStartConnect(7)) connectionManager.connectToFamily();
        } else if (v.getId() == R.id.shop) {
            appUsageStarter.trackBtnBuyWatchClicked();

            UrlOpener.open(this, StoreLinks.buildCampaignUrl("route_screen_no_device", this));
        } else if (v.getId() == R.id.code) {
            // Tapping the code copies childId, which holds the displayed code, to the clipboard
            // with an empty label and confirms with an info dialog.
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("", childId);
            clipboard.setPrimaryClip(clip);
            CodeDialog.showInfo(this, org.nordatra.appconfig.common.R.string.parent_app_title, org.nordatra.strings.R.string.childnotapproved_08);
        }
    }

    @Override
    public void openFamilyConnect() {
        ScreenAnimation screenAnimation = new ScreenAnimation(
                org.nordatra.base.R.anim.enter_from_right,
                org.nordatra.base.R.anim.exit_to_left,
                org.nordatra.base.R.anim.enter_from_left,
                org.nordatra.base.R.anim.exit_to_right
        );

        screenNavigator.showScreen(new FamilyConnectFragment(), new BaseArgs(), screenAnimation, null);
    }

    @Override
    public void openOnboarding() {
        hideAllViews();
        // Opened by its class: a guess (the first commit's placesAnalytics.show(false) has no such type).
        startActivity(new Intent(this, PingoOnboardingActivity.class));
    }

    /**
     * Clears the code and the connected flag, shows selection or personalisation, and hides the
     * code screen. The code view's translation is reset so it starts from its layout position when
     * shown again.
     */
    @Override
    public void resetToDeviceSelection(boolean showPersonalisation) {
        if (!isQuestionnaireEnabled()) {
            questionnaireView.setVisibility(View.GONE);
        }
        connectionManager.resetCode();
        connectionManager.setConnected(false);
        showSelectDevice(showPersonalisation);
        showCodeView.setTranslationY(0);
        showCodeView.setVisibility(View.GONE);
        bottomButtons.setVisibility(View.GONE);
        updateBottomButtons(false);
    }

    @Override
    public void openWatchConnection() {
        // When tryStartConnect has started the license flow, the watch connection replays later
        // through onBuyFlowResult. Otherwise an EmptyActivity starts with request code 5, which no
        // case in onActivityResult handles.
        if (tryStartConnect(0)) {
            return;
        }
        ActivityLauncher.INSTANCE.startForResult(this, 5, new BaseArgs(), EmptyActivity.class);
    }

    /**
     * Order matters here. The content view comes before the navigator and view lookups, views are
     * bound before showCodeScreen and the click listeners, and the paired controller exists before
     * the presenter is attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_device);
        setupNavigator();
        String name = appConfigLazy.getValue().getAppName();

        bindViews();
        showCodeScreen(name);
        initControllers();
        processIntentExtras();
        setupBackPressHandler();
        initClickListeners();

        // Tied to this activity's lifecycle, so it is removed on destroy. When the screen navigator
        // has nothing to pop, it returns to device selection while a code is shown, and otherwise
        // finishes the activity.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (!getScreenNavigator(SelectDeviceActivity.this).onHandleBack()) {
                    if (connectionManager.isConnected()) {
                        connectionManager.resetSelection();
                        return;
                    }
                    finish();
                }
            }
        });
    }

    /**
     * Disposes both subscription sets once and sets them to null, and detaches the presenter so it
     * stops calling back into this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
            disposables = null;
        }
        if (pendingSubscriptions != null && !pendingSubscriptions.isDisposed()) {
            pendingSubscriptions.dispose();
            pendingSubscriptions = null;
        }
        connectionManager.detach();
    }

    /**
     * The fragment router sees every key press with the container id. The default handling still
     * runs and its result is returned.
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        fragmentRouter.getValue().onKeyDown(keyCode, R.id.container);
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Unregisters the navigator, pauses the presenter and drops the paired-child subscriptions.
     * onResume restores all three.
     */
    @Override
    protected void onPause() {
        backStackController.getValue().setNavigator(null);
        connectionManager.pause();
        pairedChildController.disposeSubscriptions();
        super.onPause();
    }

    /**
     * Reapplies screen state on each return to the foreground. The navigator and presenter are
     * reattached, hideOnResume is honoured, the questionnaire or selection is chosen, and pairing
     * checks restart.
     */
    @Override
    protected void onResume() {
        super.onResume();

        backStackController.getValue().setNavigator(screenNavigator);

        if (hideOnResume) {
            selectDeviceView.setVisibility(View.INVISIBLE);
            bottomButtons.setVisibility(View.GONE);
        }
        connectionManager.resume();

        if (isQuestionnaireEnabled() && !isFromAddChild() && !isFromPush()) {
            if (!bannersRepository.isAvailable()) {
                selectDeviceView.setVisibility(View.GONE);
                connectionManager.showQuestionnaire();
                questionnaireView.setVisibility(View.VISIBLE);
            } else {
                if (connectionManager.isConnected()) {
                    selectDeviceView.setVisibility(View.GONE);
                } else {
                    showSelectDevice(false);
                }
                questionnaireView.setVisibility(View.GONE);
            }
        }
        pairedChildController.start();

        // The Add Child mode always reopens on the selection view with the phone, watch and header
        // entries visible and the code hidden.
        if (isFromAddChild()) {
            showSelectDevice(false);
            connectPhoneView.setVisibility(View.VISIBLE);
            connectWatchView.setVisibility(View.VISIBLE);
            headerView.setVisibility(View.VISIBLE);
            showCodeView.setVisibility(View.INVISIBLE);
            blockCodeView.setVisibility(View.INVISIBLE);
        }

        // Both one-shot flags are cleared after use, so they only affect this single resume.
        updateBottomButtons(true);
        isPrimaryViewVisible();
        resultHandled = false;
        hideOnResume = false;
    }

}
