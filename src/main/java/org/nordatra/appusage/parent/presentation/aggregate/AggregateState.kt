/*
 * Describes each screen state of the aggregate view as a data class that turns its constructor
 * arguments into an ordered list of AggregateItem entries. Every state keeps its inputs as private
 * constructor properties and builds items once, when the object is constructed. Code holding a
 * state can therefore read only items, or match on the concrete type. The states share a few item
 * layouts: title and subtitle with a block or unlock button, a header with time texts, or a timer
 * with an unlock button. Clicks reach the caller only through the lambdas that a state places
 * inside its button items.
 */
package org.nordatra.appusage.parent.presentation.aggregate

import java.util.Date

/**
 * Because the interface is sealed, a when over AggregateState can list every state without an else
 * branch. States that produce identical items stay distinct, since the generated data class equals
 * also checks the class.
 */
sealed interface AggregateState {

    /**
     * Each state implements this as a property set from its constructor arguments, so it is
     * computed once per instance. copy() runs the constructor again and therefore rebuilds the
     * list from the changed values.
     */
    val items: List<AggregateItem>

    // Not setup
    data class NotSetupAtAll(
        private val titleText: String,
        private val subtitleText: String,
        private val onHowToSetupClicked: () -> Unit,
    ) : AggregateState {

        // Title and subtitle, followed by a HowToSetupButton that carries onHowToSetupClicked; no
        // other state adds that button.
        override val items: List<AggregateItem> = listOf(
            AggregateItem.Title(titleText),
            AggregateItem.Subtitle(subtitleText),
            AggregateItem.HowToSetupButton(onHowToSetupClicked),
        )
    }

    /**
     * Several unlocked, in-progress and unpaid states use this same Title, Subtitle and
     * BlockPhoneButton layout. Lambdas compare by reference, so two instances with equal texts but
     * different callback objects are not equal.
     */
    data class NoSetupCanBlockUnlocked(
        private val titleText: String,
        private val subtitleText: String,
        private val onBlockPhoneClicked: () -> Unit,
    ) : AggregateState {

        override val items: List<AggregateItem> = listOf(
            AggregateItem.Title(titleText),
            AggregateItem.Subtitle(subtitleText),
            AggregateItem.BlockPhoneButton(onBlockPhoneClicked),
        )
    }

    /**
     * Blocked counterpart of the previous state; blockedUntil is passed unchanged to Timer2.
     */
    data class NoSetupCanBlockBlocked(
        private val titleText: String,
        private val subtitleText: String,
        private val blockedUntil: Date,
        private val onUnlockClicked: () -> Unit,
    ) : AggregateState {

        /**
         * Items are Title, Subtitle, Timer2 and UnlockPhoneButton, in that order. Every blocked
         * state that has a title and subtitle repeats this order, so the timer always sits between
         * the subtitle and the button.
         */
        override val items: List<AggregateItem> = listOf(
            AggregateItem.Title(titleText),
            AggregateItem.Subtitle(subtitleText),
            AggregateItem.Timer2(blockedUntil),
            AggregateItem.UnlockPhoneButton(onUnlockClicked),
        )
    }

    /**
     * This state takes no callback, so its two items are plain texts with no action.
     */
    data class UnlockedWithoutAppsDataCantBlockAndroid(
        private val titleText: String,
        private val subtitleText: String,
    ) : AggregateState {
        override val items: List<AggregateItem> = listOf(
            AggregateItem.Title(titleText),
            AggregateItem.Subtitle(subtitleText),
        )
    }

    /**
     * The item list is identical to the Android unlocked-without-data state that can block; only
     * the type tells them apart.
     */
    data class UnlockedWithAppsDataIos(
        private val titleText: String,
        private val subtitleText: String,
        private val onBlockPhoneClicked: () -> Unit,
    ) : AggregateState {
        override val items: List<AggregateItem> = listOf(
            AggregateItem.Title(titleText),
            AggregateItem.Subtitle(subtitleText),
            AggregateItem.BlockPhoneButton(onBlockPhoneClicked),
        )
    }

    /**
     * Shows the time texts with no button. Header takes no arguments and always comes first.
     */
    data class NoButtonsWithData(
        private val boldTimeText: String,
        private val regularTimeText: String,
    ) : AggregateState {

        override val items: List<AggregateItem> = listOf(
            AggregateItem.Header,
            AggregateItem.BoldTimeInAppsText(boldTimeText),
            AggregateItem.RegularTimeInAppsText(regularTimeText),
        )
    }

    // InProgress
    data class InProgressUnlockedAndroid(
        private val titleText: String,
        private val subtitleText: String,
        private val onBlockPhoneClicked: () -> Unit,
    ) : AggregateState {
        /**
         * Same three items as the unlocked setup state, with the click routed to
         * onBlockPhoneClicked.
         */
        override val items: List<AggregateItem> = listOf(
            AggregateItem.Title(titleText),
            AggregateItem.Subtitle(subtitleText),
            AggregateItem.BlockPhoneButton(onBlockPhoneClicked),
        )
    }

    /**
     * Produces exactly the same items as InProgressUnlockedAndroid; only the type differs.
     */
    data class InProgressUnlockedIos(
        private val titleText: String,
        private val subtitleText: String,
        private val onBlockPhoneClicked: () -> Unit,
    ) : AggregateState {
        override val items: List<AggregateItem> = listOf(
            AggregateItem.Title(titleText),
            AggregateItem.Subtitle(subtitleText),
            AggregateItem.BlockPhoneButton(onBlockPhoneClicked),
        )
    }

    /**
     * blockedUntil drives the Timer2 item, and onUnlockClicked drives the button after it.
     */
    data class InProgressBlockedAndroid(
        private val titleText: String,
        private val subtitleText: String,
        private val blockedUntil: Date,
        private val onUnlockClicked: () -> Unit,
    ) : AggregateState {
        override val items: List<AggregateItem> = listOf(
            AggregateItem.Title(titleText),
            AggregateItem.Subtitle(subtitleText),
            AggregateItem.Timer2(blockedUntil),
            AggregateItem.UnlockPhoneButton(onUnlockClicked),
        )
    }

    /**
     * Item list matches InProgressBlockedAndroid entry for entry.
     */
    data class InProgressBlockedIos(
        private val titleText: String,
        private val subtitleText: String,
        private val blockedUntil: Date,
        private val onUnlockClicked: () -> Unit,
    ) : AggregateState {
        override val items: List<AggregateItem> = listOf(
            AggregateItem.Title(titleText),
            AggregateItem.Subtitle(subtitleText),
            AggregateItem.Timer2(blockedUntil),
            AggregateItem.UnlockPhoneButton(onUnlockClicked),
        )
    }

    // LoadingError
    data class LoadingErrorUnlocked(
        private val titleText: String,
        private val subtitleText: String,
        private val onBlockPhoneClicked: () -> Unit,
    ) : AggregateState {
        /**
         * A failed load still yields the block button, so the block action stays in the list in
         * this state.
         */
        override val items: List<AggregateItem> = listOf(
            AggregateItem.Title(titleText),
            AggregateItem.Subtitle(subtitleText),
            AggregateItem.BlockPhoneButton(onBlockPhoneClicked),
        )
    }

    /**
     * Error state while blocked, keeping the timer and unlock button after the two texts.
     */
    data class LoadingErrorBlocked(
        private val titleText: String,
        private val subtitleText: String,
        private val blockedUntil: Date,
        private val onUnlockClicked: () -> Unit,
    ) : AggregateState {
        override val items: List<AggregateItem> = listOf(
            AggregateItem.Title(titleText),
            AggregateItem.Subtitle(subtitleText),
            AggregateItem.Timer2(blockedUntil),
            AggregateItem.UnlockPhoneButton(onUnlockClicked),
        )
    }

    // Unlocked
    data class UnlockedWithAppsDataAndroid(
        private val boldTimeText: String,
        private val regularTimeInAppsText: String,
        private val onBlockPhoneClicked: () -> Unit,
    ) : AggregateState {
        /**
         * Header and time texts, with BlockPhoneButton appended as the fourth item. The
         * constructor name regularTimeInAppsText feeds RegularTimeInAppsText.
         */
        override val items: List<AggregateItem> = listOf(
            AggregateItem.Header,
            AggregateItem.BoldTimeInAppsText(boldTimeText),
            AggregateItem.RegularTimeInAppsText(regularTimeInAppsText),
            AggregateItem.BlockPhoneButton(onBlockPhoneClicked),
        )
    }

    // Blocked
    data class BlockedWithoutAppsDataAndroid(
        private val titleText: String,
        private val subtitleText: String,
        private val blockedUntil: Date,
        private val onUnlockClicked: () -> Unit,
    ) : AggregateState {
        /**
         * Uses the title-based blocked layout rather than the header-based one, since no time
         * texts are passed in.
         */
        override val items: List<AggregateItem> = listOf(
            AggregateItem.Title(titleText),
            AggregateItem.Subtitle(subtitleText),
            AggregateItem.Timer2(blockedUntil),
            AggregateItem.UnlockPhoneButton(onUnlockClicked),
        )
    }

    /**
     * The only state that uses TimerWithoutTopMargin. It has neither a header nor a title, so the
     * list starts with the timer.
     */
    data class BlockedWithAppsDataIos(
        private val blockedUntil: Date,
        private val onUnlockClicked: () -> Unit,
    ) : AggregateState {
        /**
         * Two items: timer, then unlock button.
         */
        override val items: List<AggregateItem> = listOf(
            AggregateItem.TimerWithoutTopMargin(blockedUntil),
            AggregateItem.UnlockPhoneButton(onUnlockClicked),
        )
    }

    /**
     * Combines the header-based time texts with Timer2 and UnlockPhoneButton. The result is five
     * items, the longest list of any state here.
     */
    data class BlockedWithAppsDataAndroid(
        private val boldTimeText: String,
        private val regularTimeInAppsText: String,
        private val blockedUntil: Date,
        private val onUnlockClicked: () -> Unit,
    ) : AggregateState {
        override val items: List<AggregateItem> = listOf(
            AggregateItem.Header,
            AggregateItem.BoldTimeInAppsText(boldTimeText),
            AggregateItem.RegularTimeInAppsText(regularTimeInAppsText),
            AggregateItem.Timer2(blockedUntil),
            AggregateItem.UnlockPhoneButton(onUnlockClicked),
        )
    }

    // Unpaid
    data class UnpaidWithoutAppsDataAndroid(
        private val titleText: String,
        private val subtitleText: String,
        private val onBlockPhoneClicked: () -> Unit,
    ) : AggregateState {
        /**
         * Unpaid state without data, using the same title, subtitle and block button layout as the
         * unlocked states.
         */
        override val items: List<AggregateItem> = listOf(
            AggregateItem.Title(titleText),
            AggregateItem.Subtitle(subtitleText),
            AggregateItem.BlockPhoneButton(onBlockPhoneClicked),
        )
    }

    /**
     * Same items as UnpaidWithoutAppsDataAndroid.
     */
    data class UnpaidWithoutAppsDataIos(
        private val titleText: String,
        private val subtitleText: String,
        private val onBlockPhoneClicked: () -> Unit,
    ) : AggregateState {
        override val items: List<AggregateItem> = listOf(
            AggregateItem.Title(titleText),
            AggregateItem.Subtitle(subtitleText),
            AggregateItem.BlockPhoneButton(onBlockPhoneClicked),
        )
    }

    /**
     * Holds the values for a single progress bar item rather than title texts.
     */
    data class UnpaidWithAppsDataAndroid(
        private val timeText: String,
        private val backgroundColorRes: Int,
        private val iconRes: Int,
        private val freeTimePercent: Double,
        private val isExactTimeButton: Boolean,
        private val onViewExactTimeClicked: (() -> Unit)?,
        private val onBlockPhoneClicked: () -> Unit,
    ) : AggregateState {
        /**
         * All six progress bar arguments are forwarded unchanged, by name. onViewExactTimeClicked
         * may be null and is passed on as null. Nothing here checks that isExactTimeButton agrees
         * with whether that callback is present.
         */
        override val items: List<AggregateItem> = listOf(
            AggregateItem.Header,
            AggregateItem.UnpaidTimeProgressBar(
                timeText = timeText,
                backgroundColorRes = backgroundColorRes,
                iconRes = iconRes,
                freeTimePercent = freeTimePercent,
                isExactTimeButton = isExactTimeButton,
                onViewExactTimeClicked = onViewExactTimeClicked,
            ),
            AggregateItem.BlockPhoneButton(onBlockPhoneClicked),
        )
    }

    /**
     * Unlike the Android unpaid state with data, this one shows title and subtitle instead of a
     * progress bar.
     */
    data class UnpaidWithAppsDataIos(
        private val titleText: String,
        private val subtitleText: String,
        private val onBlockPhoneClicked: () -> Unit,
    ) : AggregateState {
        override val items: List<AggregateItem> = listOf(
            AggregateItem.Title(titleText),
            AggregateItem.Subtitle(subtitleText),
            AggregateItem.BlockPhoneButton(onBlockPhoneClicked),
        )
    }

    /**
     * Opposite of UnlockedWithoutAppsDataCantBlockAndroid: the same two texts plus a
     * BlockPhoneButton, giving three items.
     */
    data class UnlockedWithoutAppsDataCanBlockAndroid(
        private val titleText: String,
        private val subtitleText: String,
        private val onBlockPhoneClicked: () -> Unit,
    ) : AggregateState {
        override val items: List<AggregateItem> = listOf(
            AggregateItem.Title(titleText),
            AggregateItem.Subtitle(subtitleText),
            AggregateItem.BlockPhoneButton(onBlockPhoneClicked),
        )
    }
}
