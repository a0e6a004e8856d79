/*
 * Holds presenter.saveAvatar(file) as a () -> Unit; each invoke saves the same captured file.
 */
package org.nordatra.app.newarch.screen.firstsession

import java.io.File

internal class SaveAvatarAction(
    private val presenter: FirstSessionPresenter,
    private val file: File
) : () -> Unit {

    override fun invoke() {
        presenter.saveAvatar(file)
    }
}
