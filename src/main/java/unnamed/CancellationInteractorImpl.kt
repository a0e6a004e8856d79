/*
 * Drives a multi-step slide flow for deleting an account, cancelling or pausing a subscription, or
 * cancelling a minutes subscription, and publishes the current slide through one MutableStateFlow.
 * setMode must run first: it picks the opening slide and may start a background survey prefetch.
 * moveToNextSlide and moveToPrevSlide then read the current slide and the accumulated
 * CancellationState, act on it, and write the next slide back. Survey slides come from the cache,
 * from the running prefetch (through a stored continuation), or from a direct IO fetch. Pausing
 * and cancelling go through the billing interactor's Rx calls, bridged into coroutines.
 */
package unnamed

import org.nordatra.billing.domain.BillingInteractor
import io.reactivex.disposables.CompositeDisposable
import java.util.Date
import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import org.nordatra.billing.domain.billingInformation.BillingInformation
import org.nordatra.billing.domain.billingInformation.BillingInformationBillingType
import org.nordatra.billing.domain.billingInformation.BillingInformationPeriod
import org.nordatra.billing.domain.billingInformation.BillingInformationState
import org.nordatra.billing.domain.BillingInteractor.PausePeriod as SubscriptionPeriod
import unnamed.CancellationScreen.CancelConfirmation
import unnamed.CancellationScreen.CancelConfirmationDetailed
import unnamed.CancellationScreen.CancelOrPauseWarning
import unnamed.CancellationScreen.CancelSuccess
import unnamed.CancellationScreen.CancelSuccessWithReason
import unnamed.CancellationScreen.CancelWarning
import unnamed.CancellationScreen.ChatHandoff
import unnamed.CancellationScreen.DeleteAccountActiveSubscription
import unnamed.CancellationScreen.DeleteAccountConfirmation
import unnamed.CancellationScreen.DeleteAccountSuccess
import unnamed.CancellationScreen.DeleteAccountWarning
import unnamed.CancellationScreen.PauseChoiceSurvey
import unnamed.CancellationScreen.PauseConfirmation
import unnamed.CancellationScreen.PauseConfirmationDetailed
import unnamed.CancellationScreen.PauseSuccess
import unnamed.CancellationScreen.PauseSuccessWithReason
import unnamed.CancellationScreen.PlaceholderScreen
import unnamed.CancellationScreen.ReasonSurvey
import unnamed.CancellationScreen.ReasonTextInput
import unnamed.CancellationScreen.UnsetScreen
import unnamed.CancellationState.OptionItem
import unnamed.CancellationState.OptionsState

class CancellationInteractorImpl(
    private val billingInteractor: BillingInteractor,
    private val remote: CancellationRemoteSource,
    private val cache: CancellationCacheSource,
    private val remover: CancellationRemover,
    private val intercomCancellation: IntercomCancellation,
) : ModeController {
    /**
     * Runs fetchSurvey's prefetch jobs; only the network call inside them switches to IO.
     */
    private val scope = CoroutineScope(Dispatchers.Main)
    /**
     * The latest prefetch launched by fetchSurvey; getSurveySlide waits on it only while it is
     * active.
     */
    private var surveyJob: Job? = null
    /**
     * Set by getSurveySlide while it waits on a prefetch, and resumed by fetchSurvey with the
     * survey or the error.
     */
    private var continuation: Continuation<CancellationSurvey>? = null
    /**
     * The slide both navigation methods read as the current position and overwrite with the
     * result; getItems hands out this same flow.
     */
    private val slideState = MutableStateFlow<CancellationScreen>(PlaceholderScreen)
    /**
     * Nothing is added to it in this class; cancel clears it.
     */
    private val mutex = CompositeDisposable()
    /**
     * Answers gathered across slides (pause period, survey id, chosen option, free text); back
     * navigation clears fields so re-entered slides start from the right values.
     */
    private val surveyState = MutableStateFlow(CancellationState())

    /**
     * Picks the first slide for a mode; where a survey will follow, starts prefetching it so
     * getSurveySlide can often take it from cache or the running job.
     */
    override fun setMode(mode: AccountFlowMode) {
        val screen = when (mode) {
            AccountFlowMode.REMOVE_ACCOUNT -> {
                // A deletable account with a paid, not delayed-closing, non-FOREVER subscription
                // goes straight to a dedicated slide, and no survey is prefetched.
                if (canCancelNow()) {
                    DeleteAccountActiveSubscription
                } else {
                    fetchSurvey(getSurveyId(mode))
                    DeleteAccountWarning
                }
            }
            AccountFlowMode.CANCEL_SUBSCRIPTION -> {
                val filteredBillingInformation = billingInteractor.getFilteredBillingInformation()
                // Read before a pause period is chosen, so it reflects whatever pause period the
                // state already holds; only the warning branch uses it.
                val isFullCancel = surveyState.value.hasNoPausePeriod()
                // Pausable subscriptions first offer the pause choice; the survey is prefetched
                // later, once the choice fixes which survey id applies.
                if (canBePaused(filteredBillingInformation)) {
                    PauseChoiceSurvey(getPaidTillDate())
                } else {
                    fetchSurvey(getSurveyId(mode, isFullCancel))
                    CancelOrPauseWarning(
                        pausePeriod = surveyState.value.pausePeriod,
                        isFullCancel = isFullCancel
                    )
                }
            }
            AccountFlowMode.CANCEL_MINUTES_SUBSCRIPTION -> {
                // The minutes flow reads the unfiltered billing information throughout, where
                // CANCEL_SUBSCRIPTION uses the filtered one.
                val billingInformation = billingInteractor.getBillingInformation()
                val isFullCancel = surveyState.value.hasNoPausePeriod()
                if (canBePaused(billingInformation)) {
                    PauseChoiceSurvey(getMinutesPaidTillDate())
                } else {
                    fetchSurvey(getSurveyId(mode, isFullCancel))
                    CancelWarning(pausePeriod = surveyState.value.pausePeriod)
                }
            }
        }

        // Replaces the slide outright, so any earlier flow position is dropped.
        slideState.value = screen
    }

    /**
     * Chooses the next slide from the mode and the current slide; a pair not listed yields
     * UnsetScreen. If a remote or billing call, a requireNotNull or an error() throws, the
     * exception leaves before the last line, so slideState keeps the current slide.
     */
    override suspend fun moveToNextSlide(mode: AccountFlowMode, chosenIndex: Int?, inputtedText: String?) {
        val currentSlide = slideState.value
        val newSlide = when (mode) {
            AccountFlowMode.REMOVE_ACCOUNT -> when (currentSlide) {
                is DeleteAccountWarning -> getSurveySlide(mode)
                is ReasonSurvey -> {
                    handleSurveyAnswer(currentSlide, chosenIndex) {
                        // Deletion has a single confirmation slide whatever the answer, unless
                        // handleSurveyAnswer sends the user to text input or chat.
                        return@handleSurveyAnswer DeleteAccountConfirmation
                    }
                }
                is ReasonTextInput -> {
                    // Stored before submitting so moveToPrevSlide from the confirmation can
                    // rebuild this text slide with the typed input.
                    surveyState.value = surveyState.value.copy(input = inputtedText)
                    val optionId = surveyState.value.chosenOptionId
                        ?: error("Don't have chosenOptionId for SurveyInput slide")
                    remote.submitInput(optionId, inputtedText)
                    DeleteAccountConfirmation
                }
                is DeleteAccountConfirmation -> {
                    // The reset and the success slide come only after unwrap returns.
                    remote.deleteAccount().unwrap()
                    intercomCancellation.reset()
                    DeleteAccountSuccess
                }
                else -> UnsetScreen
            }
            AccountFlowMode.CANCEL_SUBSCRIPTION -> when (currentSlide) {
                is PauseChoiceSurvey -> {
                    // ChooseOption slide
                    requireNotNull(chosenIndex) {
                        "Don't have chosen index for CancelSubscriptionChoose slide"
                    }
                    // chosenIndex indexes the options in the order the slide lists them; an index
                    // outside them throws and the slide stays.
                    val chosenOption = currentSlide.options.options[chosenIndex]
                    surveyState.value = surveyState.value.copy(pausePeriod = chosenOption.pausePeriod)
                    // The survey id hangs on the choice just made: with no pause period the
                    // CANCEL_SUBSCRIPTION survey is SURVEY_CANCEL_ID, otherwise SURVEY_PAUSE_ID,
                    // so the prefetch starts only now.
                    fetchSurvey(getSurveyId(mode, isFullCancel = surveyState.value.hasNoPausePeriod()))
                    CancelOrPauseWarning(
                        pausePeriod = surveyState.value.pausePeriod,
                        isFullCancel = surveyState.value.hasNoPausePeriod()
                    )
                }
                is CancelOrPauseWarning -> {
                    // Warning slide
                    getSurveySlide(mode)
                }
                is ReasonSurvey -> {
                    // Survey slide
                    handleSurveyAnswer(currentSlide, chosenIndex) {
                        // buildCurrentSlide turns the stored pause period into either the cancel
                        // or the pause detailed confirmation.
                        return@handleSurveyAnswer buildCurrentSlide()
                    }
                }
                is ReasonTextInput -> {
                    // SurveyInput slide
                    surveyState.value = surveyState.value.copy(input = inputtedText)
                    val optionId = surveyState.value.chosenOptionId
                        ?: error("Don't have chosenOptionId for SurveyInput slide")
                    remote.submitInput(optionId, inputtedText)
                    buildCurrentSlide()
                }
                is CancelConfirmationDetailed -> {
                    // CancelSubscriptionConfirmDetailed slide
                    with(billingInteractor.getFilteredBillingInformation()) {
                        // When the subscription can't be cancelled in-app, nothing is called here;
                        // the earlier confirmation carried a manage URL for that case.
                        if (canBeCancelledInternally) cancelSubscription(this)
                    }
                    CancelSuccessWithReason(
                        paidTillDate = getPaidTillDate(),
                        pausePeriod = surveyState.value.pausePeriod,
                        surveyId = surveyState.value.chosenOptionId
                    )
                }
                is PauseConfirmationDetailed -> {
                    // PauseSubscriptionConfirmDetailed slide
                    with(billingInteractor.getFilteredBillingInformation()) {
                        // The pause period must be set only when the pause is actually performed
                        // in-app; otherwise the success slide is shown without a billing call.
                        if (canBePausedInternally) {
                            val pausePeriod = surveyState.value.pausePeriod
                                ?: error("Don't have pause period for slide PauseSubscriptionConfirm")
                            pauseSubscription(this, pausePeriod)
                        }
                    }
                    PauseSuccessWithReason(
                        paidTillDate = getPaidTillDate(),
                        pausePeriod = surveyState.value.pausePeriod,
                        surveyId = surveyState.value.chosenOptionId
                    )
                }
                else -> UnsetScreen
            }
            AccountFlowMode.CANCEL_MINUTES_SUBSCRIPTION -> when (currentSlide) {
                is PauseChoiceSurvey -> {
                    requireNotNull(chosenIndex) {
                        "Don't have chosen index for CancelSubscriptionChoose slide"
                    }
                    val chosenOption = currentSlide.options.options[chosenIndex]
                    surveyState.value = surveyState.value.copy(pausePeriod = chosenOption.pausePeriod)
                    // A full cancel goes through warning and survey, while choosing a pause skips
                    // the survey and jumps to its confirmation.
                    if (surveyState.value.hasNoPausePeriod()) {
                        fetchSurvey(getSurveyId(mode, isFullCancel = surveyState.value.hasNoPausePeriod()))
                        CancelWarning(
                            pausePeriod = surveyState.value.pausePeriod,
                        )
                    } else {
                        with(billingInteractor.getBillingInformation()) {
                            PauseConfirmation(
                                paidTillDate = getMinutesPaidTillDate(),
                                manageUrl = getManageUrlFor(this).takeIf { !canBePausedInternally },
                                pausePeriod = surveyState.value.pausePeriod,
                                surveyId = surveyState.value.chosenOptionId
                            )
                        }
                    }
                }
                is CancelWarning -> {
                    getSurveySlide(mode)
                }
                is ReasonSurvey -> {
                    handleSurveyAnswer(currentSlide, chosenIndex) {
                        // Every survey answer that doesn't need text or chat leads to the same
                        // cancel confirmation.
                        return@handleSurveyAnswer with(billingInteractor.getBillingInformation()) {
                            CancelConfirmation(
                                paidTillDate = getMinutesPaidTillDate(),
                                manageUrl = getManageUrlFor(this).takeIf { !canBeCancelledInternally },
                                pausePeriod = surveyState.value.pausePeriod,
                                surveyId = surveyState.value.chosenOptionId
                            )
                        }
                    }
                }
                is ReasonTextInput -> {
                    surveyState.value = surveyState.value.copy(input = inputtedText)
                    val optionId = surveyState.value.chosenOptionId
                        ?: error("Don't have chosenOptionId for SurveyInput slide")
                    remote.submitInput(optionId, inputtedText)
                    with(billingInteractor.getBillingInformation()) {
                        CancelConfirmation(
                            paidTillDate = getMinutesPaidTillDate(),
                            manageUrl = getManageUrlFor(this).takeIf { !canBeCancelledInternally },
                            pausePeriod = surveyState.value.pausePeriod,
                            surveyId = surveyState.value.chosenOptionId
                        )
                    }
                }
                is CancelConfirmation -> {
                    // Billing information is read again here and below, so the check and the
                    // cancel each use a fresh read.
                    if (billingInteractor.getBillingInformation().canBeCancelledInternally) {
                        with(billingInteractor.getBillingInformation()) {
                            cancelSubscription(this)
                        }
                    }
                    CancelSuccess(
                        paidTillDate = getMinutesPaidTillDate(),
                        pausePeriod = surveyState.value.pausePeriod,
                        surveyId = surveyState.value.chosenOptionId
                    )
                }
                is PauseConfirmation -> {
                    if (billingInteractor.getBillingInformation().canBePausedInternally) {
                        val pausePeriod = surveyState.value.pausePeriod
                            ?: error("Don't have pause period for slide PauseSubscriptionConfirm")
                        // Unlike CANCEL_SUBSCRIPTION, the minutes flow pauses using the unfiltered
                        // billing information.
                        pauseSubscription(billingInteractor.getBillingInformation(), pausePeriod)
                    }
                    PauseSuccess(
                        paidTillDate = getMinutesPaidTillDate(),
                        pausePeriod = surveyState.value.pausePeriod,
                        surveyId = surveyState.value.chosenOptionId
                    )
                }
                else -> UnsetScreen
            }
        }

        slideState.value = newSlide
    }

    /**
     * Steps back from the current slide; leaving a slide clears the state it added, so moving
     * forward again rebuilds it.
     */
    override suspend fun moveToPrevSlide(mode: AccountFlowMode) {
        val currentSlide = slideState.value
        val newSlide = when (mode) {
            AccountFlowMode.REMOVE_ACCOUNT -> when (currentSlide) {
                is ReasonSurvey -> {
                    // Clearing these makes getSurveySlide recompute the survey id when the user
                    // comes forward again.
                    surveyState.value = surveyState.value.copy(surveyId = null, chosenOptionId = null)
                    DeleteAccountWarning
                }
                is ReasonTextInput -> {
                    // The typed text is dropped, so confirmations reached later won't offer the
                    // text slide on the way back.
                    surveyState.value = surveyState.value.copy(input = null)
                    getSurveySlide(mode)
                }
                is DeleteAccountConfirmation -> {
                    // Back goes to the text slide only if text was entered; previousScreen is
                    // false here, where handleSurveyAnswer passes true.
                    if (surveyState.value.input != null) {
                        ReasonTextInput(
                            surveyId = surveyState.value.surveyId,
                            chosenOptionId = surveyState.value.chosenOptionId,
                            input = surveyState.value.input,
                            pausePeriod = surveyState.value.pausePeriod,
                            previousScreen = false
                        )
                    } else {
                        getSurveySlide(mode)
                    }
                }
                is ChatHandoff -> getSurveySlide(mode)
                else -> UnsetScreen
            }
            AccountFlowMode.CANCEL_SUBSCRIPTION -> when (currentSlide) {
                is ReasonSurvey -> {
                    surveyState.value = surveyState.value.copy(surveyId = null, chosenOptionId = null)
                    CancelOrPauseWarning(
                        pausePeriod = surveyState.value.pausePeriod,
                        isFullCancel = surveyState.value.hasNoPausePeriod()
                    )
                }
                is ReasonTextInput -> {
                    surveyState.value = surveyState.value.copy(input = null)
                    getSurveySlide(mode)
                }
                is CancelConfirmationDetailed, is PauseConfirmationDetailed -> {
                    if (surveyState.value.input != null) {
                        ReasonTextInput(
                            surveyId = surveyState.value.surveyId,
                            chosenOptionId = surveyState.value.chosenOptionId,
                            input = surveyState.value.input,
                            pausePeriod = surveyState.value.pausePeriod,
                            previousScreen = false
                        )
                    } else {
                        getSurveySlide(mode)
                    }
                }
                is ChatHandoff -> getSurveySlide(mode)
                is CancelOrPauseWarning -> {
                    // Dropping the pause period returns the flow to the undecided state the choice
                    // slide starts from.
                    surveyState.value = surveyState.value.copy(pausePeriod = null)
                    PauseChoiceSurvey(getPaidTillDate())
                }
                else -> UnsetScreen
            }
            AccountFlowMode.CANCEL_MINUTES_SUBSCRIPTION -> when (currentSlide) {
                is ReasonSurvey -> {
                    surveyState.value = surveyState.value.copy(surveyId = null, chosenOptionId = null)
                    CancelWarning(
                        pausePeriod = surveyState.value.pausePeriod
                    )
                }
                is ReasonTextInput -> {
                    surveyState.value = surveyState.value.copy(input = null)
                    getSurveySlide(mode)
                }
                is PauseConfirmation -> {
                    // Minutes pause confirmation came straight from the choice slide, so back
                    // skips the survey and reopens the choice.
                    surveyState.value = surveyState.value.copy(pausePeriod = null)
                    PauseChoiceSurvey(getMinutesPaidTillDate())
                }
                is CancelConfirmation -> {
                    if (surveyState.value.input != null) {
                        ReasonTextInput(
                            surveyId = surveyState.value.surveyId,
                            chosenOptionId = surveyState.value.chosenOptionId,
                            input = surveyState.value.input,
                            pausePeriod = surveyState.value.pausePeriod,
                            previousScreen = false
                        )
                    } else {
                        getSurveySlide(mode)
                    }
                }
                is ChatHandoff -> getSurveySlide(mode)
                is CancelWarning -> {
                    // Whether the warning was reached from the choice slide or from setMode, back
                    // goes to the choice slide.
                    surveyState.value = surveyState.value.copy(pausePeriod = null)
                    PauseChoiceSurvey(getMinutesPaidTillDate())
                }
                else -> UnsetScreen
            }
        }

        slideState.value = newSlide
    }

    /**
     * Delegates entirely to the remover; no flow state here is touched.
     */
    override fun reset() {
        remover.remove()
    }

    /**
     * Returns the flow to its start: empty answers and the placeholder slide. surveyJob and the
     * stored continuation are left as they are.
     */
    override fun cancel() {
        surveyState.value = CancellationState()
        mutex.clear()
        slideState.value = PlaceholderScreen
    }

    /**
     * Callers get the mutable flow itself, not a read-only view.
     */
    override fun getItems(): MutableStateFlow<CancellationScreen> = slideState

    /**
     * Builds the reason survey for the current mode, trying the cache first, then waiting on a
     * running prefetch, then fetching on IO. The survey id is written into the state before any
     * fetch, so later slides and back steps see it.
     */
    private suspend fun getSurveySlide(mode: AccountFlowMode): CancellationScreen {
        // Minutes and deletion flows ignore this flag in getSurveyId; only CANCEL_SUBSCRIPTION
        // splits on it.
        val isFullCancel = surveyState.value.hasNoPausePeriod()
        val surveyId = getSurveyId(mode, isFullCancel)

        surveyState.value = surveyState.value.copy(surveyId = surveyId)

        val cachedSurvey = cache.getSurvey(surveyId)
        if (cachedSurvey != null) {
            return cachedSurvey.toReasonSurvey(surveyId, surveyState.value.pausePeriod)
        }

        // A prefetch started by fetchSurvey resumes this continuation when it finishes
        val survey = if (surveyJob?.isActive == true) {
            // Stores the continuation for fetchSurvey to resume; a prefetch failure is rethrown
            // from here.
            suspendCoroutine<CancellationSurvey> { continuation = it }
        } else {
            // With no active prefetch (never started, done, or failed and already logged) the
            // survey is fetched directly.
            withContext(Dispatchers.IO) {
                remote.fetchSurvey(surveyId).unwrap()
            }
        }

        // Saved again on every non-cache path, including after a prefetch that already cached it.
        cache.saveSurvey(surveyId, survey)

        return survey.toReasonSurvey(surveyId, surveyState.value.pausePeriod)
    }

    /**
     * Records the chosen option, then picks one of three results: text input for options that take
     * text, ChatHandoff for three specific option ids, or the mode's own next slide from
     * getNextSlide.
     */
    private suspend fun handleSurveyAnswer(
        currentSlide: ReasonSurvey,
        chosenIndex: Int?,
        getNextSlide: () -> CancellationScreen
    ): CancellationScreen {
        requireNotNull(chosenIndex) {
            "Don't have chosen index for Survey slide"
        }

        val chosenOption = currentSlide.options.options[chosenIndex]
        surveyState.value = surveyState.value.copy(chosenOptionId = chosenOption.optionId)

        if (chosenOption.withInput) {
            // Options with input are not submitted here; the ReasonTextInput branch of
            // moveToNextSlide sends option and text together via submitInput.
            return ReasonTextInput(
                surveyId = surveyState.value.surveyId,
                chosenOptionId = chosenOption.optionId,
                input = surveyState.value.input,
                pausePeriod = surveyState.value.pausePeriod,
                previousScreen = true
            )
        }

        // Any option id other than these three submits the answer and continues to the mode's next
        // slide.
        if (chosenOption.optionId != SURVEY_DIFFICULT_TO_SOLVE_PROBLEM
            && chosenOption.optionId != SURVEY_FORGOT_THAT_TURNED_ON
            && chosenOption.optionId != SURVEY_CHILD_USES_PHONE
        ) {
            remote.submitAnswer(chosenOption.optionId)
            return getNextSlide()
        }

        remote.submitAnswer(chosenOption.optionId)
        // Handoff keeps the survey slide's pause period, so the chat slide knows whether a pause
        // was chosen.
        return ChatHandoff(currentSlide.pausePeriod)
    }

    /**
     * Decides whether deletion is blocked by a live subscription: true only with paid access,
     * neither billing source in CLOSE_DELAYED, and a filtered period other than FOREVER.
     */
    private fun canCancelNow(): Boolean {
        return billingInteractor.isPaidAccess()
                && billingInteractor.getFilteredBillingInformation().state != BillingInformationState.CLOSE_DELAYED
                && billingInteractor.getBillingInformation().state != BillingInformationState.CLOSE_DELAYED
                && billingInteractor.getFilteredBillingInformation().period != BillingInformationPeriod.FOREVER
    }

    /**
     * Trials are never pausable; monthly plans also need paidTill to reach the next payment.
     * Example: canBePaused true, paidTill 1000, nextPayment 900 gives true; with paidTill 800 it
     * gives false. With no next payment the flag alone decides.
     */
    private fun canBePaused(filteredBillingInformation: BillingInformation): Boolean {
        if (filteredBillingInformation.isTrial) {
            return false
        }

        if (filteredBillingInformation.period == BillingInformationPeriod.MONTH) {
            val nextPayment = filteredBillingInformation.nextPayment ?: return filteredBillingInformation.canBePaused
            return filteredBillingInformation.canBePaused && filteredBillingInformation.paidTill >= nextPayment
        }

        return filteredBillingInformation.canBePaused
    }

    /**
     * Copies the survey into a slide; options keep their order, which is what chosenIndex relies
     * on in moveToNextSlide and handleSurveyAnswer.
     */
    private fun CancellationSurvey.toReasonSurvey(surveyId: Int, pausePeriod: SubscriptionPeriod?): CancellationScreen {
        return ReasonSurvey(
            surveyId = surveyId,
            pausePeriod = pausePeriod,
            title = title,
            options = OptionsState(options.map {
                OptionItem(
                    optionId = it.optionId,
                    title = it.title,
                    withInput = it.withInput
                )
            })
        )
    }

    /**
     * Bridges the Rx extend call into a suspend call: success resumes, errors are thrown to the
     * caller, and coroutine cancellation disposes the subscription.
     */
    private suspend fun pauseSubscription(subscription: BillingInformation, pausePeriod: SubscriptionPeriod) {
        suspendCancellableCoroutine { cont ->
            val disposable = billingInteractor.extendSubscription(subscription, pausePeriod)
                .subscribe({ cont.resume(Unit) }, { cont.resumeWithException(it) })
            cont.invokeOnCancellation { disposable.dispose() }
        }
    }

    /**
     * Same bridge as pauseSubscription, for the billing cancel call.
     */
    private suspend fun cancelSubscription(subscription: BillingInformation) {
        suspendCancellableCoroutine { cont ->
            val disposable = billingInteractor.cancelSubscription(subscription)
                .subscribe({ cont.resume(Unit) }, { cont.resumeWithException(it) })
            cont.invokeOnCancellation { disposable.dispose() }
        }
    }

    /**
     * Store-billed subscriptions get a link to the store's subscription page; Google Play's is
     * built from the product id and an app package query, Apple's is fixed, and other billing
     * types get null.
     */
    private fun getManageUrlFor(billingInformation: BillingInformation): String? {
        return when (billingInformation.billingType) {
            BillingInformationBillingType.GOOGLE_PLAY -> {
                "$MANAGE_SUBSCRIPTION_BASE_URL_GOOGLE_PLAY${billingInformation.externalProductId}&package=org.nordatra.app"
            }
            BillingInformationBillingType.APPLE_STORE -> {
                MANAGE_SUBSCRIPTION_URL_APPLE_STORE
            }
            else -> null
        }
    }

    /**
     * Minutes flow dates come from the unfiltered billing information.
     */
    private fun getMinutesPaidTillDate() = Date(billingInteractor.getBillingInformation().paidTill)

    /**
     * CANCEL_SUBSCRIPTION dates come from the filtered billing information.
     */
    private fun getPaidTillDate() = Date(billingInteractor.getFilteredBillingInformation().paidTill)

    /**
     * Builds the CANCEL_SUBSCRIPTION confirmation. No pause period gives the cancel slide; a pause
     * gives the pause slide. Either gets a manage URL only when the matching in-app action isn't
     * possible.
     */
    private fun buildCurrentSlide(): CancellationScreen {
        val filteredBillingInformation = billingInteractor.getFilteredBillingInformation()
        val manageUrl = getManageUrlFor(filteredBillingInformation)
        return if (surveyState.value.hasNoPausePeriod()) {
            CancelConfirmationDetailed(
                paidTillDate = getPaidTillDate(),
                manageUrl = manageUrl.takeIf { !filteredBillingInformation.canBeCancelledInternally },
                pausePeriod = surveyState.value.pausePeriod,
                surveyId = surveyState.value.chosenOptionId
            )
        } else {
            PauseConfirmationDetailed(
                paidTillDate = getPaidTillDate(),
                manageUrl = manageUrl.takeIf { !filteredBillingInformation.canBePausedInternally },
                pausePeriod = surveyState.value.pausePeriod,
                surveyId = surveyState.value.chosenOptionId
            )
        }
    }

    private fun fetchSurvey(surveyId: Int) {
        // Each call cancels the earlier job and replaces surveyJob. The body runs on the
        // Main scope and only the network call moves to IO.
        surveyJob?.cancel()
        surveyJob = scope.launch {
            try {
                val survey = withContext(Dispatchers.IO) {
                    remote.fetchSurvey(surveyId).unwrap()
                }

                cache.saveSurvey(surveyId, survey)

                // Resumes a getSurveySlide that is already waiting; with none waiting, the cached
                // copy serves the next call.
                continuation?.resumeWith(Result.success(survey))
            } catch (e: CancellationException) {
                // Cancellation is rethrown so the catch-all below doesn't treat a replaced job as
                // a failure.
                throw e
            } catch (e: Exception) {
                // With nobody waiting, a failed prefetch is only logged. getSurveySlide will then
                // miss the cache and fetch the survey directly.
                continuation
                    ?.resumeWith(Result.failure(e))
                    ?: Logger.e(e)
            } finally {
                // After a normal finish the used continuation is cleared; a cancelled job keeps
                // it, so the replacement prefetch can still resume the waiting caller.
                if (isActive) continuation = null
            }
        }
    }

    /**
     * Maps mode and cancel type to a survey id. Example: CANCEL_SUBSCRIPTION with isFullCancel
     * false gives SURVEY_PAUSE_ID; CANCEL_MINUTES_SUBSCRIPTION gives SURVEY_CANCEL_MINUTES_ID
     * either way.
     */
    private fun getSurveyId(mode: AccountFlowMode, isFullCancel: Boolean = false): Int {
        if (mode == AccountFlowMode.REMOVE_ACCOUNT) {
            return SURVEY_DELETE_ACCOUNT_ID
        }

        return when {
            mode == AccountFlowMode.CANCEL_SUBSCRIPTION && isFullCancel -> {
                SURVEY_CANCEL_ID
            }
            mode == AccountFlowMode.CANCEL_SUBSCRIPTION -> {
                SURVEY_PAUSE_ID
            }
            else -> {
                SURVEY_CANCEL_MINUTES_ID
            }
        }
    }

    companion object {
        /**
         * Survey ids from getSurveyId, used as keys for both the remote fetch and the cache.
         */
        private const val SURVEY_DELETE_ACCOUNT_ID = 7

        private const val SURVEY_CANCEL_ID = 8

        private const val SURVEY_CANCEL_MINUTES_ID = 9

        private const val SURVEY_PAUSE_ID = 10

        /**
         * This and the next two option ids make handleSurveyAnswer return ChatHandoff.
         */
        private const val SURVEY_DIFFICULT_TO_SOLVE_PROBLEM = 1

        private const val SURVEY_FORGOT_THAT_TURNED_ON = 46

        private const val SURVEY_CHILD_USES_PHONE = 40

        /**
         * getManageUrlFor appends the product id and the package parameter to this prefix.
         */
        private const val MANAGE_SUBSCRIPTION_BASE_URL_GOOGLE_PLAY = "https://play.google.com/store/account/subscriptions?sku="

        private const val MANAGE_SUBSCRIPTION_URL_APPLE_STORE = "https://apps.apple.com/account/subscriptions"
    }
}
