/*
 * Holds the reCAPTCHA section row of the registration list; the binding is inflated with the
 * parent but not attached to it, as RecyclerView requires for item views.
 */
package com.evtabex.abenity.ui.fragment.flexibleregistration

import android.view.ViewGroup
import com.evtabex.abenity.binding.RegistrationSectionReCaptchaBinding
import com.evtabex.abenity.util.getLayoutInflater

/**
 * ReCaptcha row; bind sets nothing, so only the inflated layout shows.
 */
class ReCaptchaViewHolder(parent: ViewGroup) :
    BindingViewHolder<ReCaptchaItem, RegistrationSectionReCaptchaBinding>(
        RegistrationSectionReCaptchaBinding.inflate(parent.getLayoutInflater(), parent, false)
    ) {

    override fun bind(item: ReCaptchaItem) {

    }
}
