package com.evtabex.abenity.ui.fragment.flexibleregistration

import android.text.Editable
import android.text.TextWatcher
import android.view.ViewGroup
import com.evtabex.abenity.binding.ItemTextInputBinding
import com.evtabex.abenity.util.fromHtml
import com.evtabex.abenity.util.getLayoutInflater

internal class TextInputViewHolder(parent: ViewGroup) : BindingViewHolder<Field, ItemTextInputBinding>(
    ItemTextInputBinding.inflate(parent.getLayoutInflater(), parent, false)) {

    private var watcher: TextWatcher? = null

    override fun bind(item: Field) {
        binding.labelText.text = item.content.label.fromHtml()
        // The watcher of the row this holder showed before is removed and the text is set before
        // this row's watcher is added, so this setText writes back into neither row.
        binding.etInput.removeTextChangedListener(watcher)
        binding.etInput.setText(item.content.input)
        watcher = TextInputWatcher(item).also { binding.etInput.addTextChangedListener(it) }
    }

    /**
     * Holds the item it was made for and writes edits straight into its content.
     */
    private class TextInputWatcher(private val item: Field):
        TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Each change copies the whole text into input; null becomes an empty string.
            item.content.input = s?.toString() ?: ""
        }

        override fun afterTextChanged(s: Editable?) {}
    }
}
