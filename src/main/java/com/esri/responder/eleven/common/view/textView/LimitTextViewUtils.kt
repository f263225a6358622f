/*
 * Caps an EditText at a character limit and shows a live "count/limit" label whose color moves
 * between two fixed colors as free room runs out. The extension installs a length filter and a
 * text watcher. On each change the watcher rebuilds the label text and color, using the private
 * linear helper for each color channel, then passes the text to the optional callback.
 */
package com.esri.responder.eleven.common.view.textView

import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView

fun EditText.addLimitTextChangeListener(
        limitTextView: TextView,
        characterLimit: Int,
        characterColorShiftLimit: Int,
        onTextChanged: ((text: String) -> Unit)? = null
) {
    val lengthFilter = InputFilter.LengthFilter(characterLimit)
    // This assignment replaces any filters already on the field, so the length filter becomes the
    // only one.
    filters = arrayOf<InputFilter>(lengthFilter)

    addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(p0: Editable?) {
        }

        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        }

        override fun onTextChanged(text: CharSequence?, p1: Int, p2: Int, p3: Int) {
            val colorLimit = characterColorShiftLimit
            val currentText = text ?: ""

            if (currentText.isNotEmpty()) {
                val characterCounter = "${currentText.length}/$characterLimit"
                limitTextView.text = characterCounter
            } else {
                // An empty field clears the label rather than showing "0/limit".
                limitTextView.text = ""
            }
            val limit = characterLimit
            val currentCount = currentText.length
            // With limit 100 and shift limit 10, a count of 95 leaves 5, so v is 5 and each
            // channel lands halfway between its two ends; a count of 80 leaves 20, which is above
            // 10, so the label turns LTGRAY.
            val lengthUntilLimit = Math.max(0, limit - currentCount)
            val color = when (lengthUntilLimit) {
                in 0..colorLimit -> {
                    val v = colorLimit - lengthUntilLimit
                    Color.argb(
                            0xFF,
                            interp(v, colorLimit, 0x3B, 0xFD),
                            interp(v, colorLimit, 0x74, 0x19),
                            interp(v, colorLimit, 0xFB, 0x1D)
                    )
                }
                else -> Color.LTGRAY
            }
            limitTextView.setTextColor(color)

            onTextChanged?.invoke(text.toString())
        }
    })
}

private fun interp(value: Int, limit: Int, min: Int, max: Int): Int {
    // The float division keeps the fraction; integer division would give 0 for every value below
    // the limit.
    return min + ((max - min) * (value.toFloat() / limit)).toInt()
}
