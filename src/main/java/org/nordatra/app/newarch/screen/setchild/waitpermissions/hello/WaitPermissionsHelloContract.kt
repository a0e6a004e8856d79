/*
 * Declares the greeting screen of the wait flow: the view can show and hide progress while the
 * presenter works out where Start leads.
 */
package org.nordatra.app.newarch.screen.setchild.waitpermissions.hello

import org.nordatra.app.newarch.screen.setchild.waitpermissions.base.WaitPermissionsBaseContract

interface WaitPermissionsHelloContract {
    interface View : WaitPermissionsBaseContract.View {
        /**
         * Показать прогресс
         */
        fun showProgress()

        /**
         * Скрыть прогресс
         */
        fun hideProgress()
    }

    interface Presenter : WaitPermissionsBaseContract.Presenter<View> {
        /**
         * Обработчик нажатия на кнопку "Начать"
         */
        fun onStartClicked()
    }
}
