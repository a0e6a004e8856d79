package org.nordatra.app.activityes.functions

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.nordatra.app.classes.chat.ChatMessage
import org.nordatra.app.databinding.FragmentChatWithKidBinding
import org.nordatra.app.databinding.ItemChatTextBinding
import org.nordatra.base.mvp.MasterActivity
import org.nordatra.family.parent.Child
import unnamed.ChatHistoryRequest

/**
 * The parent's chat with one child (EXTRA_CHILD): the child's name over the messages that
 * chat.getChatHistory gives, oldest first, each with its sender; "empty" when there are none. A
 * message given as EXTRA_MESSAGE stands ready in the input.
 */
class ChatParentActivity : MasterActivity() {

    private lateinit var binding: FragmentChatWithKidBinding
    private val adapter = MessagesAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val child = intent.getSerializableExtra(EXTRA_CHILD) as Child?
        val childId = child?.childId
        if (childId == null) {
            finish()
            return
        }
        binding = FragmentChatWithKidBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.chatParentToolbar.title = child.name
        binding.chatParentToolbar.setNavigationOnClickListener { finish() }
        intent.getStringExtra(EXTRA_MESSAGE)?.let { binding.input.setText(it) }
        binding.recycler.layoutManager = LinearLayoutManager(this)
        binding.recycler.adapter = adapter
        load(childId)
    }

    private fun load(childId: String) {
        binding.progress.visibility = View.VISIBLE
        binding.empty.visibility = View.GONE
        lifecycleScope.launch {
            val result = withContext(Dispatchers.IO) { ChatHistoryRequest(childId, 0).execute() }
            binding.progress.visibility = View.GONE
            val messages = result.result.orEmpty().sortedBy { it.timestamp }
            adapter.messages = messages
            adapter.notifyDataSetChanged()
            binding.empty.visibility = if (messages.isEmpty()) View.VISIBLE else View.GONE
            if (messages.isNotEmpty()) binding.recycler.scrollToPosition(messages.size - 1)
        }
    }

    private class MessagesAdapter : RecyclerView.Adapter<MessageHolder>() {
        var messages: List<ChatMessage> = emptyList()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            MessageHolder(ItemChatTextBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: MessageHolder, position: Int) = holder.bind(messages[position])

        override fun getItemCount() = messages.size
    }

    private class MessageHolder(private val binding: ItemChatTextBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(message: ChatMessage) {
            binding.message.text = message.message
            // The child's messages carry no parent name.
            binding.sender.text = message.parentName ?: ""
            binding.llStatus.text = message.status ?: ""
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
