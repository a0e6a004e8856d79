package org.nordatra.app.activityes.functions

import android.content.Context
import android.content.Intent
import android.os.Bundle
import org.nordatra.app.fragments.chat.ChatWithKidFragment
import org.nordatra.base.mvp.MasterActivity
import org.nordatra.family.parent.Child
import unnamed.ChildMessageInfo

/**
 * The parent's chat with one child (EXTRA_CHILD) for the callers that open it by activity: it hosts
 * the chat's screen, [ChatWithKidFragment], with the child and the message given as EXTRA_MESSAGE.
 */
class ChatParentActivity : MasterActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val child = intent.getSerializableExtra(EXTRA_CHILD) as Child?
        if (child?.childId == null) {
            finish()
            return
        }
        if (savedInstanceState == null) {
            // None of its callers opens it from the protection level.
            val info = ChildMessageInfo(child, intent.getStringExtra(EXTRA_MESSAGE), false)
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, ChatWithKidFragment.newInstance(info))
                .commit()
        }
    }

    companion object {
        private const val EXTRA_CHILD = "EXTRA_CHILD"
        private const val EXTRA_MESSAGE = "EXTRA_MESSAGE"

        @JvmStatic
        @JvmOverloads
        fun show(context: Context, child: Child, initialMessage: String? = null) {
            val intent = Intent(context, ChatParentActivity::class.java)
                .putExtra(EXTRA_CHILD, child)
                .putExtra(EXTRA_MESSAGE, initialMessage)
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
