package unnamed

import android.content.Context
import android.content.Intent

/** Shares the child's connection code: the chooser gets the code and the link that carries it. */
class SharingStarter {

    fun share(context: Context, link: String, code: String) {
        val send = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, "$code\n$link")
        context.startActivity(Intent.createChooser(send, null))
    }
}
