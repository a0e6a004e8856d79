/*
 * Builds the view model for setting a nickname by passing b.e a feature name and two lambdas: one
 * pairs a new Content state with NicknameInitialCommand, the other creates NicknameBusinessLogic
 * with the interactor and the analytics logger, which may be null.
 */
package ru.evtatia.sdk.auth.nickname.impl

import androidx.lifecycle.ViewModelProvider
import ru.evtatia.sdk.auth.nickname.Nickname
import ru.evtatia.sdk.march.b
import ru.evtatia.sdk.march.i
import unnamed.BaseViewModel

/**
 * Class representing a nickname view model factory.
 */
internal class NicknameViewModelFactory(
    private val interactor: NicknameInteractor,
    private val analyticsLogger: NicknameAnalyticsLogger?
) : ViewModelProvider.Factory {
    override fun <T : BaseViewModel> create(modelClass: Class<T>): T =
        b.e(
            FEATURE_SET_NICKNAME,
            { i.c.a(Nickname.State.Content(), NicknameInitialCommand(this)) },
            { NicknameBusinessLogic(this.b(), this.a(), this.c(), interactor, analyticsLogger) }
        ) as T

    companion object {
        /**
         * Feature name passed as the first argument to b.e.
         */
        private const val FEATURE_SET_NICKNAME = "SetNickname"
    }
}
