package unnamed

import android.text.Editable
import android.text.TextWatcher

/**
 * Keeps a phone field in its mask ('#' stands for a digit, the rest is the mask's own, such as "+7 ")
 * and reports the masked number and whether it is whole.
 */
class PhoneMaskWatcher(
    private val mask: String,
    private val onChanged: (phone: String, filled: Boolean) -> Unit,
) : TextWatcher {

    private var editing = false

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable) {
        if (editing) return
        val masked = apply(s.toString())
        if (masked != s.toString()) {
            editing = true
            s.replace(0, s.length, masked)
            editing = false
        }
        onChanged(masked, masked.length == mask.length)
    }

    private fun apply(input: String): String {
        val prefix = mask.substringBefore('#').trim()
        val raw = input.trim().let { if (prefix.isNotEmpty() && it.startsWith(prefix)) it.drop(prefix.length) else it }
        val slots = mask.count { it == '#' }
        // A whole number typed or pasted with its country digit (7 or 8 before the ten) loses it.
        val digits = raw.filter { it.isDigit() }
            .let { if (it.length > slots && (it.startsWith("7") || it.startsWith("8"))) it.drop(1) else it }
            .take(slots)
        if (digits.isEmpty()) return ""
        val result = StringBuilder()
        var index = 0
        for (char in mask) {
            if (index >= digits.length) break
            if (char == '#') result.append(digits[index++]) else result.append(char)
        }
        return result.toString()
    }
}
