package org.nordatra.app.fragments.chat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.nordatra.app.R
import org.nordatra.app.classes.chat.ChatMessage
import org.nordatra.app.databinding.FragmentChatWithKidBinding
import org.nordatra.app.databinding.ItemChatTextBinding
import org.nordatra.family.parent.Child
import unnamed.ChatHistoryRequest
import unnamed.ChildMessageInfo

/**
 * The parent's chat with one child (screen 6, made from [ChildMessageInfo]): the child's name over the
 * messages that chat.getChatHistory gives, oldest first, each with its sender; "empty" when there are
 * none. The ready message stands in the input.
 */
class ChatWithKidFragment : Fragment(R.layout.fragment_chat_with_kid) {

    private val child: Child get() = requireArguments().getSerializable(EXTRA_CHILD) as Child

    private var binding: FragmentChatWithKidBinding? = null
    private val adapter = MessagesAdapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = FragmentChatWithKidBinding.bind(view)
        this.binding = binding
        binding.chatParentToolbar.title = child.name
        @Suppress("DEPRECATION")
        binding.chatParentToolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }
        if (savedInstanceState == null) arguments?.getString(EXTRA_MESSAGE)?.let { binding.input.setText(it) }
        binding.recycler.layoutManager = LinearLayoutManager(view.context)
        binding.recycler.adapter = adapter
        child.childId?.let { load(it) }
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    private fun load(childId: String) {
        binding?.progress?.visibility = View.VISIBLE
        binding?.empty?.visibility = View.GONE
        viewLifecycleOwner.lifecycleScope.launch {
            val result = withContext(Dispatchers.IO) { ChatHistoryRequest(childId, 0).execute() }
            val binding = this@ChatWithKidFragment.binding ?: return@launch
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
        private const val EXTRA_FROM_PROTECTION_LEVEL = "EXTRA_FROM_PROTECTION_LEVEL"

        @JvmStatic
        fun newInstance(info: ChildMessageInfo): ChatWithKidFragment = ChatWithKidFragment().apply {
            arguments = Bundle().apply {
                putSerializable(EXTRA_CHILD, info.child)
                putString(EXTRA_MESSAGE, info.initialMessage)
                putBoolean(EXTRA_FROM_PROTECTION_LEVEL, info.isFromProtectionLevel)
            }
        }
    }
}
