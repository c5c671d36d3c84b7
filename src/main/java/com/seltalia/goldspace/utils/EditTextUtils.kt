/*
 * Installs a length limit and a watcher that rewrites the field's text after every edit.
 */
package com.seltalia.goldspace.utils

import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.widget.EditText

object EditTextUtils {
    /** Shows a phone number as "xxx xxxx xxxx" while it is typed. */
    fun formatPhoneInput(editText: EditText) {
        // 13 fits 11 digits plus the two spaces; this replaces any filters already set.
        editText.filters = arrayOf(InputFilter.LengthFilter(13))
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                // Keeps digits only, at most 11, so pasted dashes or extra digits are dropped.
                val digits = s.filter { it.isDigit() }.take(11)
                val formatted = StringBuilder(digits)
                // Inserting at 7 before 3 keeps the first insert from shifting the second:
                // 13812345678 becomes 1381234 5678, then 138 1234 5678.
                if (digits.length > 7) formatted.insert(7, ' ')
                if (digits.length > 3) formatted.insert(3, ' ')
                // replace fires afterTextChanged again; the second pass finds the text already
                // formatted and stops.
                if (formatted.toString() != s.toString()) s.replace(0, s.length, formatted)
            }
        })
    }
}
