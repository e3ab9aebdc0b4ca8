/*
 * A member card dialog that switches on its spotlight section from a boolean resource and binds
 * the member's fields into the shared binding. It builds the logo and the project member text from
 * ProgramConfig. A tap on update settings routes to the settings screen, passing along the
 * rotation that the base class recorded.
 */
package com.evtabex.abenity.ui.fragment.detail

import android.os.Bundle
import android.view.View
import com.abenity.RichardHarrisLaw.R
import com.evtabex.abenity.domain.model.user.MemberCard
import com.evtabex.abenity.domain.model.program.ProgramConfig
import com.evtabex.abenity.extensions.updateVisibility
import com.evtabex.abenity.router.Router
import com.evtabex.abenity.router.Screen
import com.evtabex.abenity.ui.activity.main.MainActivity
import org.springframework.util.StringUtils
import java.util.Locale

open class SpotLightMemberCardDialog : ProgramMemberCardDialog() {

    override fun setupViews() {
        super.setupViews()
        // Set before the visibility call below reads it through isSpotLight.
        setSpotLight(resources.getBoolean(R.bool.is_member_card_spoot_light))
        binding.apply {
            spotLightContainer.updateVisibility(isSpotLight(), false)
            contactContainer.setOnClickListener { this@SpotLightMemberCardDialog.dismiss() }
            phoneIcon.setOnClickListener { Router.getInstance().dial("800-555-0100") }
            // The view is nullable, so the safe call skips it when it is absent. Its clicks go to
            // onClick.
            updateSettingsText?.setOnClickListener(this@SpotLightMemberCardDialog)
        }
    }

    override fun showProgramInfo(config: ProgramConfig?) {
        binding.rlPharmacyContainer.updateVisibility(isPharmacyAvailable(config))
        bindProjectMember(config)
    }

    override fun bindCardInfo(memberCard: MemberCard) {
        binding.apply {

            memberNumberText.text = memberCard.memberNumber
            // The names are joined by a space. With %s, a null name prints as "null".
            memberNameText.text = String.format(Locale.US, "%s %s", memberCard.firstName, memberCard.lastName)
            emailText.text = memberCard.email
            // For example, city "A", state "B" and zip 12345 give "A, B 12345". The %d specifier
            // requires zip to be an integer type.
            locationText.text = String.format(Locale.US, "%s, %s %d", memberCard.city, memberCard.state, memberCard.zip)
            val registrationDate = getString(R.string.member_card_registration_date)
            // A resource without %s is shown as it is and the registration date is never read.
            // Otherwise the formatted date is inserted, and a null date throws.
            if (StringUtils.countOccurrencesOf(registrationDate, "%s") == 0) {
                registrationDateText.text = registrationDate
            } else {
                registrationDateText.text =
                    String.format(Locale.US, registrationDate, formatDate(memberCard.registrationDate!!))
            }
            // An enrolled value of null counts as "Not Enrolled".
            spotlightEmailsText.text = if (memberCard.enrolled == true) {
                "Enrolled"
            } else {
                "Not Enrolled"
            }
            val expirationDate = memberCard.expirationDate
            // The row is hidden when there is no expiration date, and its text is set only when
            // there is one.
            membershipExpiresText.updateVisibility(expirationDate != null)
            expirationDate?.let {
                val memberExpires = getString(R.string.member_card_membership_expires)
                membershipExpiresText.text = String.format(Locale.US, memberExpires, formatDate(expirationDate))
            }
        }
    }

    private fun bindProjectMember(config: ProgramConfig?) {

        // In video mode the bundled logo replaces the branding logo.
        if (!isVideoMode()) {
            config?.branding?.let {
                imageLoader.requestManager.load(getLogoUrl(it)).into(binding.logoImage)
            }
        } else {
            binding.logoImage.setImageResource(R.drawable.ic_video_logo)
        }
        val projectMember = getString(R.string.member_card_project_member)
        // Counts positional specifiers such as "%1$s". A count of exactly 1 fills in only
        // usersTitle, and any other count passes name and then usersTitle.
        val specifierCount = StringUtils.countOccurrencesOf(projectMember, "\$s")
        binding.projectMemberText.text = if (specifierCount == 1) {
            String.format(Locale.US, projectMember, config?.usersTitle)
        } else {
            String.format(Locale.US, projectMember, config?.name, config?.usersTitle)
        }
    }

    private fun isPharmacyAvailable(config: ProgramConfig?): Boolean {
        // The pharmacy row shows only when a config exists and requires approval.
        return config != null && config.isRequireApproval
    }

    override fun onClick(v: View) {
        super.onClick(v)
        if (v.id == R.id.tv_update_settings) {
            // The activity is cast to a nullable MainActivity, so when there is no activity
            // openSettings simply returns, and the dialog still dismisses.
            openSettings(activity as MainActivity?)
            dismiss()
        }
    }

    private fun openSettings(activity: MainActivity?) {
        activity ?: return
        Router.getInstance().replaceScreen(Screen.SETTINGS,
            Bundle().apply {
                // Passes the rotation recorded in onResume, or -1 if onResume has not run yet.
                putInt("FROM_MEMBER_CARD_ROTATION_KEY", rotation)
            },
            false, false)
    }

}
