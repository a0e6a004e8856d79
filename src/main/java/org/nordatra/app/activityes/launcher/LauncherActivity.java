/*
 * Decides where the app opens: routed deeplinks and push intents are handled first, and otherwise
 * an animated splash is shown while account restore, children and location loads, a config reload
 * and experiment offers run, after which a parent, child list, waiting, main or start screen is
 * opened. onCreate passes the first intent through onNewIntent, so first and repeated launches
 * take one path. The splash animation replays until every tracked Disposable and Job has ended and
 * onLayoutReady has cleared splashPending. Then continueLaunch runs once, or is deferred to
 * onResume through pendingLaunch if the activity is not started. Lifecycle callbacks dispose loads
 * on stop, attach and detach the Navigator in NavigatorHolder on resume and pause, and close the
 * activity when it resumes with nothing left to show.
 */
package org.nordatra.app.activityes.launcher;

import android.animation.Animator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.airbnb.lottie.LottieAnimationView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.nordatra.analytics.domain.model.AnalyticsEvent;
import org.nordatra.app.R;
import org.nordatra.app.customPush.ConnectChildWorker;
import org.nordatra.app.fcm.PushStatusReceiver;
import org.nordatra.base.mvp.mainactivity.container.DialogContainer;
import org.nordatra.base.mvp.mainactivity.container.ScreenContainer;
import org.nordatra.app.newarch.screen.watch.waitlocation.WaitLocationActivity;
import org.nordatra.app.stepConnection.StepConnectionActivity;
import org.nordatra.family.parent.Child;
import org.nordatra.nogoogleservices.presentation.NoGoogleServicesFragment;

import unnamed.ActivityBoundHandler;
import unnamed.ActivityLauncher;
import unnamed.ActivityStackProvider;
import unnamed.AddFromChildDeeplinkActivator;
import org.nordatra.analytics.domain.AnalyticsTracker;
import unnamed.AppConfig;
import unnamed.AppPreferences;
import unnamed.AppUtils;
import unnamed.BaseArgs;
import unnamed.BlockAppNavigator;
import unnamed.BuildConfigProvider;
import unnamed.CheckChildPairedController;
import unnamed.ChildConnectionListener;
import unnamed.ChildLocationsProvider;
import unnamed.ChildOpenGate;
import unnamed.ChildRepository;
import unnamed.ChildStateProvider;
import unnamed.ChildStatus;
import org.nordatra.family.parent.ChildrenInteractor;
import unnamed.ColdStartTracker;
import unnamed.ConfigSource;
import unnamed.ConfigurationObserver;
import unnamed.ConnectChildInteractor;
import unnamed.ConnectionHost;
import unnamed.ConnectionPreferences;
import unnamed.ConsentGate;
import unnamed.ContextUtils;
import unnamed.CoppaStarter;
import unnamed.DeepLinkRouter;
import org.nordatra.deeplink.Deeplink;
import unnamed.DeeplinkCarrier;
import org.nordatra.base.navigation.DeepLinkHandler;
import unnamed.DeeplinkSource;
import org.nordatra.base.navigation.NavigatorHolder;
import unnamed.DisplayConfigurator;
import org.nordatra.experiments.Experiments;
import org.nordatra.app.activityes.childrenList.ChildrenListActivity;
import org.nordatra.app.activityes.parent.common.BaseParentActivity;
import org.nordatra.app.activityes.secondParent.FamilyCodeFromDeeplinkActivator;
import unnamed.FullConnectionOfferPolicy;
import unnamed.IntentExtras;
import unnamed.LaunchIntentTracker;
import unnamed.LiveSosChecker;
import unnamed.LuckyExperimentTracker;
import unnamed.MapTileSettings;
import unnamed.MarketingWatchActivator;
import unnamed.MigrationService;
import org.nordatra.app.newarch.service.navigation.Navigator;
import unnamed.NewIntentHandler;
import unnamed.NotificationCanceller;
import unnamed.NotificationSettingsGate;
import unnamed.PairingState;
import unnamed.PersonalisationOffer;
import unnamed.PremiumIconManager;
import unnamed.PromoCodeFromDeeplinkActivator;
import org.nordatra.app.newarch.service.crossauth.RestoreAccountByAdIdInteractor;
import unnamed.ScreenAnimation;
import unnamed.SessionController;
import unnamed.ShortContentCardGate;
import unnamed.SplashOfferGate;
import unnamed.SplashOffersController;
import unnamed.SplashScreenAnalytics;
import unnamed.SplashTextProvider;
import unnamed.StepConnectionExperiment;
import unnamed.SystemBarsUtils;
import unnamed.ThemeModeKt;
import unnamed.TokenDataHandler;
import unnamed.TokenProvider;
import unnamed.TrialPromoCodeDeeplinkActivator;
import org.nordatra.auth.User;
import unnamed.UserProvider;
import unnamed.WaitLocationArgs;
import unnamed.WindowSize;
import androidx.core.view.WindowCompat;
import io.reactivex.Completable;
import androidx.activity.OnBackPressedCallback;
import io.reactivex.disposables.Disposable;
import timber.log.Timber;
import io.reactivex.functions.Function;
import kotlinx.coroutines.Job;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import kotlin.Lazy;
import org.koin.java.KoinJavaComponent;
import io.reactivex.Flowable;
import org.reactivestreams.Publisher;

/**
 * The two interfaces let CheckChildPairedController, created in onCreate with this activity as its
 * callback, report a paired child, a request for the main screen, or an error message back here.
 */
public class LauncherActivity extends AppCompatActivity implements ConnectionHost, CheckChildPairedController.Callback2 {
    /**
     * Set when the splash finishes while the lifecycle is below STARTED; onResume consumes it by
     * calling continueLaunch, which clears it again.
     */
    private boolean pendingLaunch = false;
    /**
     * Stamped in onNewIntent just before the splash decision; reportStartupTime sends the
     * milliseconds elapsed since then.
     */
    private long startTimeMillis = 0;
    /**
     * Started in onResume and its subscriptions disposed in onPause, so it only works while this
     * activity is in the foreground.
     */
    private CheckChildPairedController backPressHandler;
    private Navigator screenRouter;
    /**
     * Each dependency is a Koin Lazy, resolved only on its first getValue call, so dependencies
     * that a launch path never touches are never created.
     */
    private final Lazy<ConnectChildInteractor> sessionProvider = KoinJavaComponent.inject(ConnectChildInteractor.class);
    private final Lazy<UserProvider> userProvider = KoinJavaComponent.inject(UserProvider.class);
    private final Lazy<SplashScreenAnalytics> startupStatsProvider = KoinJavaComponent.inject(SplashScreenAnalytics.class);
    private final Lazy<ColdStartTracker> onboardingProvider = KoinJavaComponent.inject(ColdStartTracker.class);
    private final Lazy<AnalyticsTracker> analyticsProvider = KoinJavaComponent.inject(AnalyticsTracker.class);
    private final Lazy<ChildrenInteractor> childrenProvider = KoinJavaComponent.inject(ChildrenInteractor.class);
    private final Lazy<TokenProvider> connectionProvider = KoinJavaComponent.inject(TokenProvider.class);
    private final Lazy<ChildLocationsProvider> locationProvider = KoinJavaComponent.inject(ChildLocationsProvider.class);
    private final Lazy<ChildStateProvider> locationStateProvider = KoinJavaComponent.inject(ChildStateProvider.class);
    private final Lazy<ChildRepository> selectedChildProvider = KoinJavaComponent.inject(ChildRepository.class);
    private final Lazy<SplashTextProvider> splashTextProvider = KoinJavaComponent.inject(SplashTextProvider.class);
    private final Lazy<DeepLinkHandler> deepLinkProvider = KoinJavaComponent.inject(DeepLinkHandler.class);
    private final Lazy<CoppaStarter> coppaStarter = KoinJavaComponent.inject(CoppaStarter.class);
    private final Lazy<PromoCodeFromDeeplinkActivator> promoCodeActivator = KoinJavaComponent.inject(PromoCodeFromDeeplinkActivator.class);
    private final Lazy<TrialPromoCodeDeeplinkActivator> trialPromoCodeActivator = KoinJavaComponent.inject(TrialPromoCodeDeeplinkActivator.class);
    private final Lazy<FamilyCodeFromDeeplinkActivator> familyCodeActivator = KoinJavaComponent.inject(FamilyCodeFromDeeplinkActivator.class);
    private final Lazy<AddFromChildDeeplinkActivator> addFromChildActivator = KoinJavaComponent.inject(AddFromChildDeeplinkActivator.class);
    private final Lazy<NewIntentHandler> newIntentHandler = KoinJavaComponent.inject(NewIntentHandler.class);
    private final Lazy<MarketingWatchActivator> marketingWatchActivator = KoinJavaComponent.inject(MarketingWatchActivator.class);
    private final Lazy<TokenDataHandler> tokenDataHandler = KoinJavaComponent.inject(TokenDataHandler.class);
    private final Lazy<ActivityStackProvider> activityStackProvider = KoinJavaComponent.inject(ActivityStackProvider.class);
    private final Lazy<BlockAppNavigator> blockAppNavigator = KoinJavaComponent.inject(BlockAppNavigator.class);
    private final Lazy<MapTileSettings> mapTileSettings = KoinJavaComponent.inject(MapTileSettings.class);
    private final Lazy<ActivityBoundHandler> activityBoundHandler = KoinJavaComponent.inject(ActivityBoundHandler.class);
    private final Lazy<AppPreferences> appConfigProvider = KoinJavaComponent.inject(AppPreferences.class);
    private final Lazy<BuildConfigProvider> servicesProvider = KoinJavaComponent.inject(BuildConfigProvider.class);
    private final Lazy<ChildOpenGate> navigationProvider = KoinJavaComponent.inject(ChildOpenGate.class);
    private final Lazy<RestoreAccountByAdIdInteractor> restoreProvider = KoinJavaComponent.inject(RestoreAccountByAdIdInteractor.class);
    private final Lazy<Experiments> offersLoaderProvider = KoinJavaComponent.inject(Experiments.class);
    private final Lazy<ConfigSource> startupProvider = KoinJavaComponent.inject(ConfigSource.class);
    private final Lazy<AppConfig> remoteConfigProvider = KoinJavaComponent.inject(AppConfig.class);
    private final Lazy<ConnectionPreferences> notificationPermissionProvider = KoinJavaComponent.inject(ConnectionPreferences.class);
    private final Lazy<MigrationService> globalRegionProvider = KoinJavaComponent.inject(MigrationService.class);
    private final Lazy<DeepLinkRouter> routingProvider = KoinJavaComponent.inject(DeepLinkRouter.class);
    private final Lazy<DeeplinkCarrier> intentRouterProvider = KoinJavaComponent.inject(DeeplinkCarrier.class);
    private final Lazy<StepConnectionExperiment> stepConnectionProvider = KoinJavaComponent.inject(StepConnectionExperiment.class);
    private final Lazy<LaunchIntentTracker> deepLinkHandlerProvider = KoinJavaComponent.inject(LaunchIntentTracker.class);
    private final Lazy<ChildConnectionListener> childActionProvider = KoinJavaComponent.inject(ChildConnectionListener.class);
    private final Lazy<NavigatorHolder> routerHolderProvider = KoinJavaComponent.inject(NavigatorHolder.class);
    private final Lazy<ConfigurationObserver> configChangeProvider = KoinJavaComponent.inject(ConfigurationObserver.class);
    private final Lazy<SplashOffersController> splashOffersProvider = KoinJavaComponent.inject(SplashOffersController.class);
    /**
     * Assigned by every onNewIntent before any splash can start, so isLaunchJobActive can read it
     * without a null check.
     */
    private Job launchJob;
    /**
     * Set in onRestart and never cleared in this class, so every later onResume may finish the
     * activity if no screen or handled intent keeps it open.
     */
    private boolean wasRestarted = false;
    /**
     * Cleared in onRestart and at the start of onNewIntent, and set only when DeepLinkRouter
     * accepts a deeplink, so onResume keeps the activity alive for a just-routed intent.
     */
    private boolean intentHandled = false;
    LottieAnimationView splashLogoAnimation;
    TextView splashTitleView;
    ImageView splashStarsView;
    /**
     * Intent extra that lets a launch with a connected child skip the splash; the check in
     * onNewIntent still shows the splash whenever no child is connected.
     */
    private static final String EXTRA_SKIP_SPLASH = "EXTRA_SKIP_SPLASH";
    /**
     * Written as true by every onSaveInstanceState, so any recreation from saved state is detected
     * in onCreate.
     */
    private static final String SAVED_LAUNCHER_ACTIVITY_LAUNCHED_EARLY = "wasLauncherActivityLaunchedEarly";
    /**
     * Guards continueLaunch so routing happens at most once per instance; it is not reset anywhere
     * in this class.
     */
    private boolean launchStarted = false;
    /**
     * Stays true until onLayoutReady runs, which keeps the splash looping even after every load
     * has ended.
     */
    private boolean splashPending = true;

    /**
     * A failed experiment trigger still completes the splash offers, so the splash can end without
     * them.
     */
    private void onSplashFailed(Throwable error) {
        completeSplashOffers(false);
    }

    private ViewGroup getSplashRoot() {
        return findViewById(R.id.splash_root);
    }

    private void stopSplashAnimation() {
        this.splashLogoAnimation.cancelAnimation();
    }

    private void onRestoreSucceeded() {
        Timber.tag("RestoreAccount").d("Account restored");
        logRestoreStep("restore by ad id: done");
    }

    private void onRestoreFailed(Throwable error) {
        Timber.tag("RestoreAccount").w(error, "Can't restore account");
        logRestoreStep("restore by ad id: failed");
    }

    /**
     * Completion handler of the migration Job; the error argument is ignored and success is judged
     * only by whether a user exists afterwards. With no user the account restore by ad id starts
     * as a fallback. Returns Unit because the handler is a Kotlin function.
     */
    private Unit onGlobalRegionChecked(Throwable error) {
        if (this.userProvider.getValue().get() == null) {
            logRestoreStep("global -> ru: failed");
            startRestoreAccount();
        } else {
            logRestoreStep("global -> ru: done");
        }
        return Unit.INSTANCE;
    }

    private void subscribeChildrenLoad() {
        // retryWhen resubscribes two seconds after each error, without a limit of its own. Because
        // timeout sits after it, the whole sequence including retries is capped at ten seconds.
        // Example: failures at 0, 2, 4, 6 and 8 s end with a TimeoutException at 10 s, which goes
        // to onChildrenLoadFailed.
        this.childrenLoadDisposable = Completable.fromAction(() -> {
            refreshChildren();
        }).retryWhen(errors -> applyChildrenRetry(errors)).timeout(10, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).subscribe(() -> {
            onChildrenLoaded();
        }, error -> {
            onChildrenLoadFailed(error);
        });
    }

    private void subscribeRegionLoad() {
        // ignoreElement keeps only completion or error of fetchAll, so the fetched data is not
        // used here and only the Disposable matters, through isRegionSubscriptionActive, for
        // holding the splash.
        this.regionLoadDisposable = this.locationProvider.getValue().fetchAll().ignoreElement().retryWhen(errors -> applyRegionRetry(errors)).timeout(10, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).subscribe(() -> {
            onRegionLoaded();
        }, error -> {
            onRegionLoadFailed(error);
        });
    }

    /**
     * This keeps its own field, secondaryRegionLoadDisposable, so the subscription from
     * subscribeRegionLoad stays tracked as well.
     */
    private void subscribeSecondaryRegionLoad() {
        // Uses the same two-second retry and ten-second cap as the first region load, but it is
        // disposed in onStop while the first one lives until onDestroy.
        this.secondaryRegionLoadDisposable = this.locationStateProvider.getValue().fetchAll().ignoreElement().retryWhen(errors -> applySecondaryRetry(errors)).timeout(10, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).subscribe(() -> {
            onSecondaryRegionLoaded();
        }, error -> {
            onSecondaryRegionLoadFailed(error);
        });
    }

    /**
     * Returns the window size in dp. API 30 and later read the current window bounds, and older
     * versions fill DisplayMetrics from the default display.
     */
    private WindowSize getScreenSizeDp() {
        int width;
        int height;
        if (Build.VERSION.SDK_INT >= 30) {
            Rect bounds = getWindow().getWindowManager().getCurrentWindowMetrics().getBounds();
            width = bounds.width();
            height = bounds.height();
        } else {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            width = displayMetrics.widthPixels;
            height = displayMetrics.heightPixels;
        }
        float density = getResources().getDisplayMetrics().density;
        // Pixels are divided by density and truncated. Example: 1080 by 2400 px at density 2.75
        // gives 392.7 and 872.7, stored as 392 by 872.
        return new WindowSize((int) ((width * 1.0f) / density), (int) ((height * 1.0f) / density));
    }

    public static Intent createLaunchIntent(Context context) {
        Intent intent = new Intent(context, LauncherActivity.class);
        // Without the premium icon the intent targets this class directly. With it, the intent is
        // given an explicit component so it reaches the premium alias of the launcher.
        if (((PremiumIconManager) KoinJavaComponent.get(PremiumIconManager.class)).isPremiumIconEnabled()) {
            BuildConfigProvider buildConfigProvider = KoinJavaComponent.get(BuildConfigProvider.class);
            String packageName = "global.gps.location.tracker.kids";
            // Non-regional builds keep the default package. Regional builds pick one package for a
            // specific store with the ru build, another for other ru builds, and this app's
            // package otherwise.
            if (buildConfigProvider.isRegionalBuild()) {
                if (buildConfigProvider.getStore() == BuildConfigProvider.BuildStore.XIAOMI && buildConfigProvider.isRuBuild()) {
                    packageName = "ru.gdemoideti.parent.mi";
                } else if (buildConfigProvider.isRuBuild()) {
                    packageName = "ru.gdemoideti.parent";
                } else {
                    packageName = "org.nordatra.app";
                }
            }
            // The component class name is an alias of LauncherActivity, so the same code runs
            // whichever launcher entry is enabled.
            intent.setComponent(new ComponentName(packageName, "org.nordatra.app.activityes.launcher.LauncherActivity_Premium"));
        }
        return intent;
    }

    /**
     * Runs when the splash animation ends. It drops the current timer, then either replays the
     * animation while any load, job or pending layout is still active, or continues the launch.
     * Replaying fires onAnimationStart again, which starts a fresh 3.5-second timer, so the splash
     * loops in rounds.
     */
    private Unit onSplashTimerElapsed() {
        Disposable disposable = this.splashTimerDisposable;
        if (disposable != null) {
            disposable.dispose();
        }
        // isChildrenLoading reads restoreDisposable. Each check treats a null or disposed
        // Disposable, or a finished Job, as not loading, so the loads disposed in onStop no longer
        // hold the splash after a return.
        if (isChildrenLoading() || isLaunchJobActive() || isGlobalRegionActive() || isOffersLoading() || isChildrenSubscriptionActive() || isRegionSubscriptionActive() || this.splashPending) {
            this.splashLogoAnimation.playAnimation();
        } else if (getLifecycle().getCurrentState() == Lifecycle.State.STARTED || getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
            continueLaunch();
        } else {
            // onResume picks this flag up and calls continueLaunch as soon as the activity comes
            // back.
            this.pendingLaunch = true;
        }
        return Unit.INSTANCE;
    }

    private void routeToChild(Intent intent) {
        Child child;
        // Only children in the approved state or one of the three tie states are candidates for
        // routing; other statuses count as no children.
        List<Child> children = this.childrenProvider.getValue().getChildrenByStatus(ChildStatus.approved, ChildStatus.tie_pending_approve, ChildStatus.tie_rejected_by_parent, ChildStatus.tie_rejected_by_time);
        if (children.size() > 0) {
            String childId = IntentExtras.getChildId(intent);
            Child requestedChild = childId == null ? null : this.childrenProvider.getValue().getChildById(childId);
            // The "ar" extra is passed on as the referer only to the SOS launch below.
            String referer = intent == null ? null : intent.getStringExtra("ar");
            // A child with an active live SOS wins over the requested child and over the
            // single-child rule. It is searched among all children, not just the filtered list.
            Child sosChild = findEligibleChild();
            if (sosChild != null) {
                Intent sosIntent = intent == null ? new Intent() : intent;
                // An EXTRA_LIVE_SOS value already in the intent is kept; the flag is only added
                // when missing.
                if (!sosIntent.hasExtra("EXTRA_LIVE_SOS")) {
                    sosIntent.putExtra("EXTRA_LIVE_SOS", true);
                }
                BaseParentActivity.launchWithFunction(this, referer, sosIntent, sosChild.childId, null, false);
                return;
            }
            // Order of choice: the child named by the intent, then the only candidate. Example: no
            // child id and two approved children gives null, so the children list opens.
            if (requestedChild != null) {
                child = requestedChild;
            } else if (children.size() == 1) {
                child = children.get(0);
            } else {
                child = null;
            }
            if (child == null) {
                // The intent is passed on, so the children list receives the same extras.
                if (children.size() > 1) {
                    ChildrenListActivity.Companion.start(this, intent, false, null);
                    return;
                }
                return;
            } else if (child.isWatch() && !this.locationProvider.getValue().isLocationAvailable(child.childId)) {
                ActivityLauncher.INSTANCE.startForResult(this, 21, new WaitLocationArgs(child.childId), WaitLocationActivity.class);
                return;
            } else {
                // ChildOpenGate gets a callback that opens the child with the same intent, so it
                // can open the child itself through openChildWithIntent.
                this.navigationProvider.getValue().open(child, null, () -> {
                    return this.openChildWithIntent(child, intent);
                });
                return;
            }
        } else if (isNotificationPermissionGranted()) {
            openMainScreen();
            return;
        } else {
            ContextUtils.openStartScreen(this, null);
            return;
        }
    }

    private void reportStartupTime() {
        this.startupStatsProvider.getValue().trackScreenClosed(System.currentTimeMillis() - this.startTimeMillis);
    }

    /**
     * Routes once the splash is over or skipped. Push tracking and startup time are reported on
     * every path except the block screen and the pending-connection path, which only reports time.
     */
    private void continueLaunch() {
        this.pendingLaunch = false;
        // A second call, for example from onResume after a deferred launch already ran, returns
        // here without routing again.
        if (this.launchStarted) {
            return;
        }
        this.launchStarted = true;
        // A pending child connection goes straight to the main screen, without checking for a user
        // or the minimum version.
        if (this.sessionProvider.getValue().isConnectionPending()) {
            reportStartupTime();
            openMainScreen();
            return;
        }
        User user = this.userProvider.getValue().get();
        // Runs before the user check, so a push open is counted even when no account exists.
        trackPushOpen();
        reportStartupTime();
        if (user != null) {
            // When the remote minimum app version exceeds this build's fixed number, the block
            // screen replaces all routing.
            if (this.remoteConfigProvider.getValue().getMinAppVersion() > 2008131) {
                this.blockAppNavigator.getValue().showBlockScreen();
                return;
            }
            routeToChild(getIntent());
        } else {
            // No account: the child connection worker starts, token refresh is switched off, and
            // the start screen opens.
            ConnectChildWorker.Companion.start(this);
            this.connectionProvider.getValue().setRefreshEnabled(false);
            ContextUtils.openStartScreen(this, null);
        }
    }

    /**
     * The notification and push steps run even when the analytics extra was already handled; only
     * the analytics event depends on IntentExtras.
     */
    private void trackIntentEvents(Intent intent) {
        if (intent != null) {
            // IntentExtras decides whether the analytics action was already sent, which keeps the
            // same intent from being counted twice.
            if (!IntentExtras.isAnalyticsHandled(intent)) {
                String analyticsAction = intent.getStringExtra("EXTRA_ANALYTICS_ACTION");
                if (!TextUtils.isEmpty(analyticsAction)) {
                    ((AnalyticsTracker) KoinJavaComponent.get(AnalyticsTracker.class)).track(new AnalyticsEvent.Empty(analyticsAction, true, false));
                }
            }
            // Zero is the default for a missing extra, so an intent without a notification id
            // cancels nothing.
            int notificationId = intent.getIntExtra("EXTRA_NOTIFICATION_ID", 0);
            if (notificationId != 0) {
                NotificationCanceller.INSTANCE.cancelNotificationAsync(notificationId);
            }
            // The broadcast needs both extras present; sendPushOpenedBroadcast still drops it when
            // the push id is empty.
            if (intent.hasExtra("EXTRA_PUSH_ID") && intent.hasExtra("EXTRA_USER_ID")) {
                sendPushOpenedBroadcast(intent.getStringExtra("EXTRA_USER_ID"), intent.getStringExtra("EXTRA_PUSH_ID"));
            }
        }
    }

    private void sendPushOpenedBroadcast(String userId, String pushId) {
        // Sent as an explicit broadcast to PushStatusReceiver with the "push_opened" action; the
        // user id may be null or empty.
        if (!TextUtils.isEmpty(pushId)) {
            Intent intent = new Intent(this, PushStatusReceiver.class);
            intent.setAction("push_opened");
            intent.putExtra("EXTRA_PUSH_ID", pushId);
            intent.putExtra("EXTRA_USER_ID", userId);
            sendBroadcast(intent);
        }
    }

    private void hideSplashStars() {
        this.splashStarsView.setVisibility(View.GONE);
    }

    private void showSplashStars() {
        this.splashStarsView.setVisibility(View.VISIBLE);
    }

    /**
     * Makes the splash visible and starts every load that decides when it may end. The loads
     * depend on whether a user exists: the migration path when none exists, otherwise the children
     * and both location fetches.
     */
    private void showSplash() {
        findViewById(R.id.splash).setVisibility(View.VISIBLE);
        SystemBarsUtils.applySystemBarsPadding(findViewById(R.id.splash_root));
        // Only a build for the GOOGLE store on a device without Google Play skips the splash and
        // shows NoGoogleServicesFragment; every other store always shows the splash.
        if (this.servicesProvider.getValue().getStore() != BuildConfigProvider.BuildStore.GOOGLE || AppUtils.INSTANCE.isGooglePlayAvailable()) {
            this.splashLogoAnimation = findViewById(R.id.splash_logo_animation_view);
            this.splashTitleView = findViewById(R.id.splash_title_text_view);
            this.splashStarsView = findViewById(R.id.splash_stars_image_view);
            // Each start of the animation arms the 3.5-second timer that stops it. Each end hands
            // control to onSplashTimerElapsed, which forms the splash loop.
            this.splashLogoAnimation.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    LauncherActivity.this.onSplashTimerElapsed();
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }

                @Override
                public void onAnimationStart(Animator animator) {
                    LauncherActivity.this.startSplashTimer();
                }
            });
            // The same title is shown and reported, so analytics records the text the user saw.
            this.splashTitleView.setText(this.splashTextProvider.getValue().getTitle());
            this.startupStatsProvider.getValue().trackScreenShown(this.splashTextProvider.getValue().getTitle());
            // Without a user, offers are prepared and the migration Job starts.
            // startRestoreAccount and then the children load may follow from its completion
            // handler.
            if (this.userProvider.getValue().get() == null) {
                this.splashOffersProvider.getValue().prepare();
                this.logRestoreStep("global -> ru: started");
                this.subscribeGlobalRegion();
                showSplashStars();
            } else {
                // With a user, all three fetches start at once. Their Disposables keep the splash
                // running until each one completes, fails or times out.
                this.subscribeChildrenLoad();
                this.subscribeRegionLoad();
                this.subscribeSecondaryRegionLoad();
                if (this.sessionProvider.getValue().isChildConnected()) {
                    hideSplashStars();
                    // Realtime location and tracking start early only when the repository holds
                    // exactly one child, since that child is the one routing will open.
                    if (this.selectedChildProvider.getValue().getCount() == 1) {
                        String childId = this.selectedChildProvider.getValue().getFirst().childId;
                        if (childId != null) {
                            this.locationProvider.getValue().startRealtime(childId);
                            this.locationStateProvider.getValue().startTracking(childId);
                        }
                    }
                } else {
                    showSplashStars();
                }
            }
            // Both outcomes of the experiment trigger call completeSplashOffers, so offers never
            // block the launch for good. This Disposable keeps the splash looping while the
            // trigger runs.
            this.offersDisposable = this.offersLoaderProvider.getValue().onTriggerRx().subscribe(() -> {
                onSplashOffersDone();
            }, error -> {
                onSplashFailed(error);
            });
            return;
        }
        // Navigates inside this activity, which needs screenRouter to have been built in onCreate
        // before onNewIntent reached showSplash.
        screenRouter.navigateTo(new NoGoogleServicesFragment(), new BaseArgs(), new ScreenAnimation.Builder().build(), null);
    }

    /**
     * Both containers must exist in activity_splash; a missing one makes the casts or
     * getChildFragmentManager fail.
     */
    private void initScreenRouter() {
        ScreenContainer screenContainer = (ScreenContainer) getSupportFragmentManager().findFragmentById(R.id.screenContainer);
        DialogContainer dialogContainer = (DialogContainer) getSupportFragmentManager().findFragmentById(R.id.dialogContainer);
        // The splash root is passed as a supplier, so it is looked up when the Navigator needs it
        // rather than at construction.
        this.screenRouter = new Navigator(this, () -> {
            return this.getSplashRoot();
        }, screenContainer.getChildFragmentManager(), dialogContainer.getChildFragmentManager(), getSupportFragmentManager(), R.id.container, R.id.dialogContainer, 1);
        this.routerHolderProvider.getValue().setNavigator(this.screenRouter);
    }

    public static void start(Context context) {
        startForChild(context, null);
    }

    private void logRestoreStep(String step) {
    }

    /**
     * Builds the intent through createLaunchIntent, so the premium alias is used when enabled, and
     * always sets the skip flag.
     */
    public static void startForChild(Context context, Child child) {
        Intent intent = createLaunchIntent(context);
        if (child != null) {
            intent.putExtra("EXTRA_CHILD", child.childId);
        }
        intent.putExtra(EXTRA_SKIP_SPLASH, true);
        // Activities above an existing LauncherActivity are cleared. The skip flag lets a
        // connected-child launch go straight to routing.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Opens the main screen only when the step connection experiment allows skipping, and
     * otherwise the step connection flow.
     */
    private void openMainScreen() {
        if (this.stepConnectionProvider.getValue().isSkipEnabled()) {
            this.blockAppNavigator.getValue().openMain(this);
        } else {
            startActivity(StepConnectionActivity.createIntent(this));
        }
    }

    /**
     * Called once the experiment trigger ends, whatever the outcome. It initializes the offer and
     * consent gates, then waits for ActivityBoundHandler to signal request end before
     * onLayoutReady clears splashPending.
     */
    private void completeSplashOffers(boolean succeeded) {
        Timber.d("Complete loaded experiments offers on SplashScreen, status: %s", succeeded);
        ((ConsentGate) KoinJavaComponent.get(ConsentGate.class)).init();
        ((FullConnectionOfferPolicy) KoinJavaComponent.get(FullConnectionOfferPolicy.class)).init();
        ((ShortContentCardGate) KoinJavaComponent.get(ShortContentCardGate.class)).init();
        ((SessionController) KoinJavaComponent.get(SessionController.class)).refresh();
        ((NotificationSettingsGate) KoinJavaComponent.get(NotificationSettingsGate.class)).init();
        ((PersonalisationOffer) KoinJavaComponent.get(PersonalisationOffer.class)).init();
        ((SplashOfferGate) KoinJavaComponent.get(SplashOfferGate.class)).init();
        this.stepConnectionProvider.getValue().init();
        // The size is measured here and captured by the listener, so onLayoutReady configures the
        // display with the size at the moment the offers ended.
        final WindowSize screenSizeDp = getScreenSizeDp();
        this.activityBoundHandler.getValue().setRequestEndListener(() -> {
            return onLayoutReady(screenSizeDp);
        });
    }

    private Disposable splashTimerDisposable = null;

    /**
     * Stops the animation after 3.5 s. The timer runs on the io scheduler, but the stop runs on
     * the main thread because the view is touched.
     */
    private void startSplashTimer() {
        this.splashTimerDisposable = Completable.timer(3500L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(() -> {
            stopSplashAnimation();
        });
    }

    /**
     * Returns the first child, in getChildren order, with an active live SOS, or null. It walks
     * the unfiltered list.
     */
    private Child findEligibleChild() {
        List<Child> children = this.childrenProvider.getValue().getChildren();
        for (int i = 0; i < children.size(); i++) {
            Child child = children.get(i);
            if (LiveSosChecker.hasActiveSos(child)) {
                return child;
            }
        }
        return null;
    }

    private void trackPushOpen() {
        String messageId;
        // Tracks push_open only when the current intent carries the "google.message_id" extra; a
        // null intent or a missing extra tracks nothing.
        if (getIntent() == null || (messageId = getIntent().getStringExtra("google.message_id")) == null) {
            return;
        }
        this.analyticsProvider.getValue().track(new AnalyticsEvent.String("push_open", messageId, true, false));
    }

    /**
     * Unlike startForChild, no clear-top flag is set and the skip flag is optional.
     */
    public static Intent createIntentWithFlags(Context context, boolean skipSplash) {
        Intent intent = createLaunchIntent(context);
        // A new task lets callers start this from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (skipSplash) {
            intent.putExtra(EXTRA_SKIP_SPLASH, true);
        }
        return intent;
    }

    private Disposable restoreDisposable = null;
    private Disposable offersDisposable = null;
    private Disposable childrenLoadDisposable = null;
    private Disposable regionLoadDisposable = null;
    private Disposable secondaryRegionLoadDisposable = null;

    /**
     * Fallback after migration leaves no user. It tries to restore the account by ad id, with a
     * ten-second cap and results on the main thread.
     */
    private void startRestoreAccount() {
        Timber.tag("RestoreAccount").d("Start restoration");
        logRestoreStep("restore by ad id: started");
        // doOnComplete sits before timeout, so the children load starts as soon as restore
        // completes, and its own Disposable then keeps the splash running.
        this.restoreDisposable = this.restoreProvider.getValue().tryToRestore().doOnComplete(() -> {
            subscribeChildrenLoad();
        }).timeout(10, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(() -> {
            onRestoreSucceeded();
        }, error -> {
            onRestoreFailed(error);
        });
    }

    /**
     * Only the three tie statuses go to ChildConnectionListener; every other status opens the
     * parent screen for the child.
     */
    private void openChild(Child child, Intent intent) {
        ChildStatus status = child.status;
        if (status != ChildStatus.tie_pending_approve && status != ChildStatus.tie_rejected_by_parent && status != ChildStatus.tie_rejected_by_time) {
            BaseParentActivity.launch(this, null, intent, child.childId);
        } else {
            this.childActionProvider.getValue().onChildNotApproved(child);
        }
    }

    private Job globalRegionJob;

    /**
     * The Job is kept so isGlobalRegionActive can hold the splash while migration runs. The
     * completion handler runs whether it succeeds, fails or is cancelled.
     */
    private void subscribeGlobalRegion() {
        Job job = this.globalRegionProvider.getValue().startMigration();
        this.globalRegionJob = job;
        job.invokeOnCompletion(error -> {
            return this.onGlobalRegionChecked(error);
        });
    }

    /**
     * More than two fragments means something beyond the two containers looked up in
     * initScreenRouter was added, and an open dialog also counts as a screen.
     */
    private boolean hasOpenScreens() {
        return getSupportFragmentManager().getFragments().size() > 2 || this.screenRouter.getCurrentDialog() != null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reports whether ConnectionPreferences records a started connection; routeToChild uses it to
     * choose between the main and start screens.
     */
    private Boolean isNotificationPermissionGranted() {
        return this.notificationPermissionProvider.getValue().isConnectionStarted();
    }

    /**
     * Forwards every configuration change so the observer sees it the same way onLayoutReady
     * reports the first one.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration configuration) {
        super.onConfigurationChanged(configuration);
        this.configChangeProvider.getValue().onConfigurationChanged(configuration);
    }

    /**
     * Sets up the window, screen router, back handling and the first intent. A launch restored
     * from saved state closes at once instead of routing again.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean launchedEarly;
        Intent launchIntent;
        super.onCreate(savedInstanceState);
        // Edge-to-edge drawing; showSplash adds system bar padding to the splash root to make up
        // for it.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        setContentView(R.layout.activity_splash);
        SystemBarsUtils.setSystemBarsAppearance(getWindow(), ThemeModeKt.isNightThemeMode(this));
        Intent intent = getIntent();
        // The raw launch intent is tracked before it may be replaced by an empty one below.
        if (intent != null) {
            this.deepLinkHandlerProvider.getValue().track(intent);
        }
        // onSaveInstanceState always stores true, so any recreation with a saved bundle finishes
        // here.
        if (savedInstanceState != null && savedInstanceState.getBoolean(SAVED_LAUNCHER_ACTIVITY_LAUNCHED_EARLY, false)) {
            launchedEarly = true;
        } else {
            launchedEarly = false;
        }
        if (launchedEarly) {
            finish();
            return;
        }
        this.activityBoundHandler.getValue().bindActivity(this);
        // A launch from history and a recreation both get an empty intent, so old extras and
        // deeplinks are not replayed.
        if (IntentExtras.isLaunchedFromHistory(getIntent())) {
            launchIntent = new Intent();
        } else if (savedInstanceState == null) {
            launchIntent = getIntent();
        } else {
            launchIntent = new Intent();
        }
        setIntent(launchIntent);
        initScreenRouter();
        // The first intent goes through the same handling as later ones. screenRouter must already
        // exist because showSplash and hasOpenScreens use it.
        onNewIntent(getIntent());
        this.blockAppNavigator.getValue().attach(this, R.id.container);
        // Created after onNewIntent because it is only used from onResume, onPause and the
        // controller callbacks.
        this.backPressHandler = new CheckChildPairedController(this);
        // Back first goes to the Navigator; when it has nothing to pop, the launcher closes.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (!LauncherActivity.this.screenRouter.onBackPressed()) {
                    LauncherActivity.this.finish();
                }
            }
        });
    }

    /**
     * Handles every intent, including the first one passed from onCreate. Deeplinks accepted by
     * DeepLinkRouter or DeepLinkHandler end here; other intents show the splash or go straight to
     * continueLaunch.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        boolean skipSplash;
        super.onNewIntent(intent);
        // Registers this activity as current before the activators below run, since they may act
        // on the current activity.
        this.activityStackProvider.getValue().setCurrentActivity(this);
        // Reset first, so only a deeplink accepted below marks this intent as handled for
        // onResume.
        this.intentHandled = false;
        setIntent(intent);
        ((LuckyExperimentTracker) KoinJavaComponent.get(LuckyExperimentTracker.class)).track();
        this.tokenDataHandler.getValue().reset();
        this.coppaStarter.getValue().startIfNeeded();
        this.promoCodeActivator.getValue().activate();
        this.trialPromoCodeActivator.getValue().activate();
        this.familyCodeActivator.getValue().activate();
        this.addFromChildActivator.getValue().activate();
        this.newIntentHandler.getValue().handle();
        this.marketingWatchActivator.getValue().activateWhenPossible();
        this.offersLoaderProvider.getValue().changeExperimentByDeeplinkIfExists(getIntent());
        // The config reload starts on every intent and is stored for isLaunchJobActive, which
        // holds the splash until it finishes.
        this.launchJob = this.startupProvider.getValue().reloadConfigAsync(false);
        String source = DeeplinkSource.getSource(getIntent());
        Deeplink deeplink = this.intentRouterProvider.getValue().extract(getIntent());
        // When the router accepts the deeplink, it is stripped from the stored intent so later
        // code does not act on it again.
        if (deeplink != null && this.routingProvider.getValue().route(deeplink, source)) {
            this.intentHandled = true;
            setIntent(this.intentRouterProvider.getValue().removeDeeplink(intent));
            trackPushOpen();
            // Over the app's other screens (a push tapped while the app is open), a launcher that holds no screen
            // of its own leaves them in front instead of staying as a blank page.
            if (!hasOpenScreens() && this.activityStackProvider.getValue().hasOtherActivities()) {
                finish();
            }
            return;
        }
        // A second handler gets the intent only when DeepLinkRouter did not route one; if it
        // handles it, no splash or routing follows.
        boolean handled = this.deepLinkProvider.getValue().handle(this, getIntent());
        if (handled) {
            return;
        }
        if (getIntent() != null && getIntent().getBooleanExtra(EXTRA_SKIP_SPLASH, false)) {
            skipSplash = true;
        } else {
            skipSplash = false;
        }
        this.startTimeMillis = System.currentTimeMillis();
        boolean childConnected = this.sessionProvider.getValue().isChildConnected();
        trackIntentEvents(getIntent());
        // Reads as (not skipping and cold start enabled) or no child connected. Example: skip flag
        // set and no child connected shows the splash; skip flag set with a connected child goes
        // straight to continueLaunch.
        if (!skipSplash && this.onboardingProvider.getValue().isEnabled() || !childConnected) {
            this.onboardingProvider.getValue().clear();
            showSplash();
        } else {
            continueLaunch();
        }
    }

    /**
     * Detaches the Navigator so nothing navigates through a paused activity, and stops the pairing
     * controller's subscriptions; onResume restores both.
     */
    @Override
    protected void onPause() {
        this.routerHolderProvider.getValue().setNavigator(null);
        this.backPressHandler.disposeSubscriptions();
        super.onPause();
    }

    /**
     * Marks a return from the stopped state. If onNewIntent follows, it can set intentHandled
     * again before onResume checks it.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        this.wasRestarted = true;
        this.intentHandled = false;
    }

    /**
     * A deferred launch runs first. Otherwise, after a restart with no handled intent and no open
     * screen, the launcher finishes, since it has nothing of its own to show.
     */
    @Override
    protected void onResume() {
        super.onResume();
        this.routerHolderProvider.getValue().setNavigator(this.screenRouter);
        this.backPressHandler.start();
        if (this.pendingLaunch) {
            continueLaunch();
            return;
        }
        if (this.wasRestarted) {
            if (!this.intentHandled && !hasOpenScreens()) {
                finish();
                return;
            }
            return;
        }
    }

    /**
     * The flag is always true, so onCreate finishes any instance recreated from this bundle.
     */
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(SAVED_LAUNCHER_ACTIVITY_LAUNCHED_EARLY, true);
    }

    @Override
    protected void onDestroy() {
        // The first region load is not restarted on a return, so it is released here, not on stop.
        Disposable disposable = this.regionLoadDisposable;
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * Disposes every tracked load except the first region load, so they read as inactive
     * afterwards and no longer hold the splash.
     */
    @Override
    protected void onStop() {
        super.onStop();
        Disposable restore = this.restoreDisposable;
        if (restore != null) {
            restore.dispose();
        }
        Disposable offers = this.offersDisposable;
        if (offers != null) {
            offers.dispose();
        }
        Disposable childrenLoad = this.childrenLoadDisposable;
        if (childrenLoad != null) {
            childrenLoad.dispose();
        }
        Disposable secondaryRegionLoad = this.secondaryRegionLoadDisposable;
        if (secondaryRegionLoad != null) {
            secondaryRegionLoad.dispose();
        }
        // Applies map tile settings from the remote config each time the activity stops.
        this.mapTileSettings.getValue().apply(this.remoteConfigProvider.getValue().getMapTileConfig());
        // Hides the splash on leaving, so a return shows only what the Navigator holds.
        findViewById(R.id.splash).setVisibility(View.GONE);
    }

    /**
     * Tracks the account restore subscription, which also triggers the children load on
     * completion.
     */
    private boolean isChildrenLoading() {
        Disposable disposable = this.restoreDisposable;
        return (disposable == null || disposable.isDisposed()) ? false : true;
    }

    /**
     * Reads the Job from the latest onNewIntent.
     */
    private boolean isLaunchJobActive() {
        return this.launchJob.isActive();
    }

    private boolean isOffersLoading() {
        Disposable disposable = this.offersDisposable;
        return (disposable == null || disposable.isDisposed()) ? false : true;
    }

    private boolean isChildrenSubscriptionActive() {
        Disposable disposable = this.childrenLoadDisposable;
        return (disposable == null || disposable.isDisposed()) ? false : true;
    }

    /**
     * True while either region fetch is still running.
     */
    private boolean isRegionSubscriptionActive() {
        Disposable disposable = this.regionLoadDisposable;
        Disposable secondary = this.secondaryRegionLoadDisposable;
        return (disposable != null && !disposable.isDisposed()) || (secondary != null && !secondary.isDisposed());
    }

    private boolean isGlobalRegionActive() {
        Job job = this.globalRegionJob;
        return job != null && job.isActive();
    }

    /**
     * Runs when ActivityBoundHandler signals request end. It configures the display with the
     * stored config and screen size, clears splashPending, and reports the current configuration.
     */
    private Unit onLayoutReady(WindowSize screenSize) {
        DisplayConfigurator.configure(getApplicationContext(), this.appConfigProvider.getValue().getConfig(), screenSize);
        this.splashPending = false;
        this.configChangeProvider.getValue().onConfigurationChanged(getResources().getConfiguration());
        return Unit.INSTANCE;
    }

    private static void onChildrenLoaded() {
    }

    private static void onChildrenLoadFailed(Throwable error) {
    }

    private void refreshChildren() {
        this.childrenProvider.getValue().forceUpdateSync();
    }

    /**
     * The error is ignored; every failure waits the same two seconds before a retry.
     */
    private static Publisher<Long> retryAfterDelay(Throwable error) {
        return Flowable.timer(2L, TimeUnit.SECONDS);
    }

    private static Publisher<?> applyChildrenRetry(Flowable<Throwable> errors) {
        return errors.flatMap((Function<Throwable, Publisher<Long>>) error -> {
            return retryAfterDelay(error);
        });
    }

    private static Publisher<Long> retryAfterRegionDelay(Throwable error) {
        return Flowable.timer(2L, TimeUnit.SECONDS);
    }

    private static Publisher<?> applyRegionRetry(Flowable<Throwable> errors) {
        return errors.flatMap((Function<Throwable, Publisher<Long>>) error -> {
            return retryAfterRegionDelay(error);
        });
    }

    private static void onRegionLoaded() {
    }

    private static void onRegionLoadFailed(Throwable error) {
    }

    private static Publisher<Long> retryAfterSecondaryDelay(Throwable error) {
        return Flowable.timer(2L, TimeUnit.SECONDS);
    }

    private static Publisher<?> applySecondaryRetry(Flowable<Throwable> errors) {
        return errors.flatMap((Function<Throwable, Publisher<Long>>) error -> {
            return retryAfterSecondaryDelay(error);
        });
    }

    private static void onSecondaryRegionLoaded() {
    }

    private static void onSecondaryRegionLoadFailed(Throwable error) {
    }

    /**
     * Opens the child with whatever intent is current when the gate calls back.
     */
    private Unit openChildFromIntent(Child child) {
        openChild(child, getIntent());
        return null;
    }

    private Unit openChildWithIntent(Child child, Intent intent) {
        openChild(child, intent);
        return null;
    }

    private void onSplashOffersDone() {
        completeSplashOffers(true);
    }

    /**
     * A child paired through the controller is marked connected and the pairing state is reset
     * before the gate opens it with the current intent.
     */
    @Override
    public void onChildPaired(@NonNull final Child child) {
        this.sessionProvider.getValue().onChildConnected();
        PairingState.INSTANCE.reset();
        this.navigationProvider.getValue().open(child, null, () -> {
            return openChildFromIntent(child);
        });
    }

    /**
     * Opens the start screen directly, unlike openMainScreen, which depends on the step connection
     * experiment.
     */
    @Override
    public void openMainRequested() {
        ContextUtils.openStartScreen(this, null);
    }

    /**
     * Passes the message back to the controller that reported it, which shows it.
     */
    @Override
    public void bindChildrenError(@NonNull String message) {
        this.backPressHandler.showError(message);
    }
}
