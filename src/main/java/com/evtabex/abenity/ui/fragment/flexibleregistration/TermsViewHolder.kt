package com.evtabex.abenity.ui.fragment.flexibleregistration

import android.text.method.LinkMovementMethod
import android.view.ViewGroup
import com.evtabex.abenity.binding.RegistrationSectionTermsBinding
import com.evtabex.abenity.util.fromHtml
import com.evtabex.abenity.util.getLayoutInflater

internal class TermsViewHolder(parent: ViewGroup) :
        BindingViewHolder<Terms, RegistrationSectionTermsBinding>(
                parent.getLayoutInflater().let { RegistrationSectionTermsBinding.inflate(it, parent, false) }
        ) {
    init {
        // Without LinkMovementMethod the anchors render as styled text but tapping them does
        // nothing.
        binding.termsLabel.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun bind(item: Terms) {
        val termsUrl = "https://${item.domain}/perks/terms"
        val terms = "<a href=\"" + termsUrl + "\">Member Terms & Conditions</a>"

        val privacyUrl = "https://${item.domain}/perks/terms/privacy"
        val privacy = "<a href=\"" + privacyUrl + "\">Privacy Policy</a>"

        val html = "I agree to the Northwind " +
                terms +
                " and " +
                privacy
        binding.termsLabel.text = html.fromHtml()
        binding.termsCheckBox.apply {
            // The listener of the row this holder showed before is dropped first, so setting the
            // box writes into neither row. Only the exact string "1" shows as checked; null, empty
            // or any other value shows unchecked.
            setOnCheckedChangeListener(null)
            isChecked = (item.content.extraFieldOne == "1")
            // The agreement is kept as "1" / "0" in the member's first extra field
            setOnCheckedChangeListener { _, isChecked ->
                item.content.extraFieldOne = isChecked.let {
                    if (it) "1" else "0"
                }
            }
        }
    }
}
