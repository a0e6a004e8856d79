package unnamed

import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.binds
import org.koin.dsl.module
import org.nordatra.app.newarch.screen.errorScreen.ErrorScreenArguments
import org.nordatra.app.newarch.screen.errorScreen.ErrorScreenFragment
import org.nordatra.app.newarch.screen.errorScreen.ErrorScreenPresenter
import org.nordatra.app.newarch.screen.errorScreen2.ErrorScreen2Module
import org.nordatra.app.newarch.screen.failfirstlocation.FailFirstLocationFragment
import org.nordatra.app.newarch.screen.failfirstlocation.FailFirstLocationModule
import org.nordatra.app.newarch.screen.firstsession.FirstSessionFragment
import org.nordatra.app.newarch.screen.firstsession.FirstSessionModule
import org.nordatra.app.newarch.screen.kids360.Kids360ModuleCreateModule
import org.nordatra.app.newarch.screen.setchild.SetupChildModule
import org.nordatra.app.newarch.screen.setchild.waitpermissions.base.WaitPermissionsArgument
import org.nordatra.app.newarch.screen.setchild.waitpermissions.details.WaitPermissionsDetailsFragment
import org.nordatra.app.newarch.screen.setchild.waitpermissions.hello.WaitPermissionsHelloFragment
import org.nordatra.app.newarch.screen.setchild.waitpermissions.success.WaitPermissionsSuccessFragment
import org.nordatra.app.newarch.screen.setchild.waitpermissions.wait.WaitPermissionsFragment
import org.nordatra.app.newarch.screen.waitfirstlocation.WaitFirstLocationFragment
import org.nordatra.app.newarch.screen.waitfirstlocation.WaitFirstLocationModule
import org.nordatra.app.newarch.screen.email.confirmEmail.ConfirmEmailModule
import org.nordatra.app.newarch.screen.email.requestCode.RequestCodeModule
import org.nordatra.app.newarch.koin.EmailConfirmationModelDefinition
import org.nordatra.app.newarch.koin.ToastManagerDefinition
import org.nordatra.app.newarch.screen.emailconfirmation.presenter.EmailConfirmationArgs
import org.nordatra.app.newarch.screen.emailconfirmation.presenter.EmailConfirmationArguments
import org.nordatra.app.newarch.screen.emailconfirmation.presenter.EmailConfirmationPresenter
import org.nordatra.app.newarch.screen.emailconfirmation.view.EmailConfirmationFragment
import org.nordatra.base.navigation.Screen
import org.nordatra.app.newarch.screen.authentication.inputcode.InputCodeFragment
import org.nordatra.app.newarch.screen.email.confirmEmail.ConfirmArguments

/**
 * Definitions for screen presenters, one of the modules App starts. Their holders join here as they come
 * into the build (the launcher's splash text, splash analytics and premium-icon check have no holder
 * in the first commit: LauncherActivity injects them): the newarch/screen/<screen>/...Module.kt files (ChildTaskAndGoal, CropAvatar, ConfirmEmail, EmailConfirmation, RequestCode, ErrorScreen2, FailFirstLocation, FirstSession, Access, Call, WaitFirstLocation, WatchEnergy, WatchOnboarding, todo_parent), kids360/Kids360ModuleCreateModule.kt.
 */
object ScreensModule {
    fun createModule(): Module = module {
        includes(ErrorScreen2Module.create())
        // The Kids360 popup's presenter, given its referrer.
        Kids360ModuleCreateModule(this)
        factory { ErrorScreenPresenter(get(), get()) }
        // The error sheet that the watch settings screens open by number with its texts.
        single(named("dialog:6")) { Screen(6, isDialog = true) { ErrorScreenFragment.newInstance((it as ErrorScreenArguments).args) } }
        single { SplashTextProvider(get()) }
        single { SplashScreenAnalytics(get()) }
        // The splash's store-rating badge (SplashFragment).
        single { RatingConfig(get()) }
        single { LauncherIconManager(get()) } binds arrayOf(PremiumIconManager::class, PremiumIconEnabler::class)
        // newarch/koin/ModelModule.kt's toast helper and e-mail confirmation model.
        single(definition = ToastManagerDefinition)
        factory(definition = EmailConfirmationModelDefinition)
        factory { (args: EmailConfirmationArgs) -> EmailConfirmationPresenter(get(), args, get(), get(), get()) }
        // The e-mail confirmation that the menu's and the account settings' e-mail rows open by number.
        single(named("screen:14")) { Screen(14) { EmailConfirmationFragment.newInstance((it as? EmailConfirmationArguments)?.args) } }
        includes(FailFirstLocationModule.create())
        // The e-mail request and confirm-code presenters (the request screen and the confirm-code one have no view in
        // the first commit).
        includes(RequestCodeModule.create())
        includes(ConfirmEmailModule.create())
        // Screen 84, the code entry that the e-mail request opens for an e-mail already confirmed: the sign-in's code
        // screen of a registered parent (InputCodeFragment) takes the e-mail it was sent to.
        single(named("screen:84")) { Screen(84) { InputCodeFragment.newInstance((it as ConfirmArguments).email, NavigationParams.REGISTERED) } }
        // The screen the wait for a child's first location opens when no location came in time.
        single(named("screen:66")) { Screen(66) { FailFirstLocationFragment.newInstance() } }
        // The wait for a new child's first location, which the permissions' success opens (28) for a child without one.
        includes(WaitFirstLocationModule.create())
        single(named("screen:28")) { Screen(28) { WaitFirstLocationFragment.newInstance() } }
        // The wait for a new child's permissions, which the parent screen opens (27) for a child not set up yet:
        // the greeting (27), the wait (68), its full description (69) and the success (70).
        includes(SetupChildModule.create())
        // The first session on the map, which the wait for a new child's permissions opens (85) once the child's
        // first location came.
        includes(FirstSessionModule.create())
        single(named("screen:85")) { Screen(85) { FirstSessionFragment.newInstance() } }
        single(named("screen:27")) { Screen(27) { WaitPermissionsHelloFragment.newInstance((it as WaitPermissionsArgument).childId) } }
        single(named("screen:68")) { Screen(68) { WaitPermissionsFragment.newInstance((it as WaitPermissionsArgument).childId) } }
        single(named("screen:69")) { Screen(69) { WaitPermissionsDetailsFragment.newInstance((it as WaitPermissionsArgument).childId) } }
        single(named("screen:70")) { Screen(70) { WaitPermissionsSuccessFragment.newInstance((it as WaitPermissionsArgument).childId) } }
    }
}
