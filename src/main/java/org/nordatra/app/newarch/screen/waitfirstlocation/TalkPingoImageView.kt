package org.nordatra.app.newarch.screen.waitfirstlocation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isVisible
import org.nordatra.app.databinding.ViewTalkPingoBinding

/** Pingo with a speech cloud (view_talk_pingo): the cloud shows the text it is given and hides while it is empty. */
class TalkPingoImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private val binding = ViewTalkPingoBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        setTalk("")
    }

    fun setTalk(text: String) {
        binding.tvTalk.text = text
        binding.tvTalk.isVisible = text.isNotEmpty()
        binding.cloudTalk.isVisible = text.isNotEmpty()
        binding.ivBgCloudText.isVisible = text.isNotEmpty()
    }
}
