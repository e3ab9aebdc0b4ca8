/*
 * Renders the password and confirmation inputs of a registration form, writes what the user types
 * back into the item's section, and shows live strength and rule feedback. bind(item, policy,
 * listener) first restores both fields from the section, then drops any earlier subscriptions and
 * subscribes to debounced text changes of each input. Each password change stores the text in
 * extraFieldOne, scores it with zxcvbn for the strength bar, rebuilds the colored rule list, sets
 * item.isEditable to whether every rule passes and then calls the listener. Confirmation changes
 * only store extraFieldTwo.
 */
package com.evtabex.abenity.ui.fragment.flexibleregistration

import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import com.abenity.RichardHarrisLaw.R
import com.jakewharton.rxbinding3.widget.textChanges
import com.nulabinc.zxcvbn.Zxcvbn
import com.evtabex.abenity.binding.RegistrationSectionPasswordBinding
import com.evtabex.abenity.util.PasswordPolicy
import com.evtabex.abenity.util.getLayoutInflater
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit.MILLISECONDS

class PasswordValidationViewHolder(parent: ViewGroup) :
    BindingViewHolder<PasswordItem, RegistrationSectionPasswordBinding>(
        RegistrationSectionPasswordBinding.inflate(parent.getLayoutInflater(), parent, false)
    ) {

    /**
     * One strength estimator per holder, reused for every keystroke instead of being built on each
     * measurement.
     */
    private val zxcvbn = Zxcvbn()
    /**
     * Holds only the subscriptions from the latest bind; the next bind disposes them, so a reused
     * holder stops writing into the section of the item it showed before.
     */
    private val disposables: MutableList<Disposable> = mutableListOf()

    fun bind(item: PasswordItem, passwordPolicy: PasswordPolicy, updateValidationListener: () -> Unit) {
        bind(item)
        for (disposable in disposables) {
            disposable.dispose()
        }
        disposables.clear()
        // textChanges emits the current text on subscription, so about 300 ms after binding the
        // restored password is re-scored and the listener fires once even without typing.
        disposables += binding.passwordInput.textChanges()
            .debounce(300, MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                item.section.extraFieldOne = it?.toString() ?: ""
                val passed = updateStrength(passwordPolicy, it.toString())
                // isEditable here records whether the password meets every policy rule; the
                // listener is invoked only after this flag is set.
                item.isEditable = passed
                updateValidationListener.invoke()
            }
        disposables += binding.confirmInput.textChanges()
            .debounce(300, MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { item.section.extraFieldTwo = it?.toString() ?: "" }
    }

    override fun bind(item: PasswordItem) {
        binding.passwordInput.setText(item.section.extraFieldOne)
        binding.confirmInput.setText(item.section.extraFieldTwo)
    }

    private fun updateStrength(passwordPolicy: PasswordPolicy, password: String): Boolean {
        // The zxcvbn score, from 0 to 4, is used directly as the bar's progress.
        binding.passwordStrengthBar.progress = zxcvbn.measure(password).score
        binding.rulesText.text = buildRequirementText(passwordPolicy, password)
        return allRulesPass(passwordPolicy, password)
    }

    private fun buildRequirementText(passwordPolicy: PasswordPolicy, password: String): Spannable {
        val spanStr = SpannableStringBuilder()
        passwordPolicy.rules.forEachIndexed { index, rule ->
            @ColorInt val color: Int
            val icon: Drawable
            // Every rule but the last gets a trailing newline, so with 3 rules (lastIndex 2)
            // indices 0 and 1 end in "\n" and the text has no blank last line.
            val ruleDescription = rule.describe() + if (index < passwordPolicy.rules.lastIndex) "\n" else ""
            // The two leading spaces are placeholders: index 0 is replaced by the icon span, index
            // 1 stays as a gap, and coloring starts at index 2.
            val ruleSpanStr = SpannableString("  " + ruleDescription)
            // With nothing typed, every rule is shown in neutral gray with a plain point icon
            // rather than as failed.
            if (password.isEmpty()) {
                color = 0xFF999999.toInt()
                icon = loadDrawable(R.drawable.ic_validation_point)
            } else {
                val passed = rule.validate(password)
                color = if (passed) {
                    0xFF328F29.toInt()
                } else {
                    0xFFC13D3D.toInt()
                }
                icon = if (passed) {
                    loadDrawable(R.drawable.ic_validation_success)
                } else {
                    loadDrawable(R.drawable.ic_validation_error)
                }
            }
            // Span range 0 to 1 covers just the first placeholder space, which the icon draws
            // over.
            ruleSpanStr.setSpan(ImageSpan(icon, ImageSpan.ALIGN_BASELINE), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            ruleSpanStr.setSpan(ForegroundColorSpan(color), 2, ruleSpanStr.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            spanStr.append(ruleSpanStr)
        }
        return spanStr
    }

    private fun loadDrawable(@DrawableRes resId: Int): Drawable =
        binding.root.resources.getDrawable(resId)

    private fun allRulesPass(passwordPolicy: PasswordPolicy, password: String): Boolean {
        // An empty password fails even when the policy has no rules or every rule would accept an
        // empty string.
        if (password.isEmpty())
            return false

        passwordPolicy.rules.forEach {
            if (!it.validate(password))
                return false
        }

        return true
    }
}
