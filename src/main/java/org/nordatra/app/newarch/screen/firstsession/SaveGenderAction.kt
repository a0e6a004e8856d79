/*
 * Holds presenter.saveGender(gender) as a () -> Unit; each invoke repeats that save.
 */
package org.nordatra.app.newarch.screen.firstsession

internal class SaveGenderAction(
    private val presenter: FirstSessionPresenter,
    private val gender: String
) : () -> Unit {

    override fun invoke() {
        presenter.saveGender(gender)
    }
}
