/*
 * Shows the support-operators screen: it sets its layout, attaches the lazily injected coordinator
 * to this activity with the list route, then asks the injected checker whether it can start. If it
 * can, checker.start() runs; otherwise the activity finishes during onCreate. Both dependencies
 * come from Koin and are resolved on first use here.
 */
package org.nordatra.support.operators.internal

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import org.koin.android.ext.android.inject
import unnamed.OperatorsChecker
import unnamed.OperatorsCoordinator
import unnamed.OperatorsLayout
import unnamed.OperatorsRoute

class OperatorsActivity : AppCompatActivity() {

    /**
     * Ленивое поле координатора
     */
    private val coordinator: OperatorsCoordinator by inject()

    /**
     * Ленивое поле для доступа в [OperatorsChecker]
     */
    private val checker: OperatorsChecker by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(OperatorsLayout.root)

        coordinator.attach(
            this,
            OperatorsRoute.list
        )

        // Без подходящего оператора экран сразу закрывается
        if (checker.canStart()) {
            checker.start()
        } else {
            finish()
        }
    }

    companion object {

        /**
         * Builds an explicit intent with no extras; this is the only entry point the class
         * provides for opening the screen.
         */
        fun createIntent(context: Context): Intent = Intent(context, OperatorsActivity::class.java)

    }

}
