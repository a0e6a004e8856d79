package org.nordatra.app.newarch.screen.setchild.waitpermissions.base

import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView

/**
 * Базовый контракт для всех экранов из flow ожидания разрешений
 */
interface WaitPermissionsBaseContract {
    interface View : MvpView {
        /**
         * Сообщить пользователю об ошибке
         */
        fun showError()
    }

    /**
     * Generic over the view type so each screen's presenter keeps its own view contract.
     */
    interface Presenter<V : View> : MvpPresenter<V>
}
