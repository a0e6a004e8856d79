package org.nordatra.app.activityes.functions

import android.os.Bundle
import android.view.View
import android.widget.SeekBar
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.nordatra.app.R
import org.nordatra.app.databinding.ActivityHeartsBinding
import org.nordatra.base.mvp.MasterActivity
import org.nordatra.family.parent.Child
import org.nordatra.network.APIMethod
import org.nordatra.network.APIRequest

/**
 * Hearts for the child (EXTRA_CHILD): the parent picks how many (the seek bar, plus and minus, one
 * to [MAX_HEARTS]) and may add a message; send hands them to the server and closes the screen.
 */
class HeartsActivity : MasterActivity() {

    private lateinit var binding: ActivityHeartsBinding
    private lateinit var child: Child

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intentChild = intent.getSerializableExtra("EXTRA_CHILD") as Child?
        if (intentChild?.childId == null) {
            finish()
            return
        }
        child = intentChild
        binding = ActivityHeartsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.title.text = child.name
        binding.back.setOnClickListener { finish() }
        binding.seek.max = MAX_HEARTS - 1
        binding.seek.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) = showCount()
            override fun onStartTrackingTouch(seekBar: SeekBar) = Unit
            override fun onStopTrackingTouch(seekBar: SeekBar) = Unit
        })
        binding.ivPlus.setOnClickListener { binding.seek.progress = binding.seek.progress + 1 }
        binding.ivMinus.setOnClickListener { binding.seek.progress = binding.seek.progress - 1 }
        binding.send.setOnClickListener { send() }
        showCount()
    }

    private val count: Int get() = binding.seek.progress + 1

    private fun showCount() {
        binding.count.text = count.toString()
    }

    private fun send() {
        binding.progress.visibility = View.VISIBLE
        binding.send.isEnabled = false
        val message = binding.etMessageToKid.text?.toString().orEmpty()
        lifecycleScope.launch {
            val result = withContext(Dispatchers.IO) { SendHeartsRequest(child.childId!!, count, message).execute() }
            binding.progress.visibility = View.GONE
            binding.send.isEnabled = true
            if (result.isSuccess()) {
                styleToast(R.string.hearts_sent, Toast.LENGTH_SHORT).show()
                finish()
            } else {
                styleToast(R.string.app_error_network, Toast.LENGTH_LONG).show()
            }
        }
    }

    @APIMethod(method = "hearts.send")
    private class SendHeartsRequest(childId: String, count: Int, message: String) : APIRequest<Void>(null) {
        init {
            addGETParameter("childId", childId)
            addGETParameter("count", count.toString())
            if (message.isNotBlank()) addPOSTParameter("message", message)
        }
    }

    companion object {
        const val MAX_HEARTS = 10
    }
}
