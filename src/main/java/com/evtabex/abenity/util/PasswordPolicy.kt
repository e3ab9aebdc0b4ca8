/*
 * Turns a program configuration's list of validation strings into a list of password rules. The
 * constructor applies the settings when they are given, and applySettings can be called again
 * later. Each call first expands the "@NIST800" token into its own entries and writes that
 * expanded list back into the configuration. It then maps each string to a rule through ruleFor
 * and skips any string that has no rule.
 */
package com.evtabex.abenity.util

import com.evtabex.abenity.domain.model.program.ProgramConfig
import com.evtabex.abenity.ui.fragment.password.validation.PasswordRule
import com.evtabex.abenity.ui.fragment.password.validation.rules.ContextWordRule
import com.evtabex.abenity.ui.fragment.password.validation.rules.LowercaseRule
import com.evtabex.abenity.ui.fragment.password.validation.rules.MaxLengthRule
import com.evtabex.abenity.ui.fragment.password.validation.rules.MinLengthRule
import com.evtabex.abenity.ui.fragment.password.validation.rules.NumberRule
import com.evtabex.abenity.ui.fragment.password.validation.rules.RepeatingCharRule
import com.evtabex.abenity.ui.fragment.password.validation.rules.SequentialCharactersRule
import com.evtabex.abenity.ui.fragment.password.validation.rules.SpecialCharRule
import com.evtabex.abenity.ui.fragment.password.validation.rules.UppercaseRule

class PasswordPolicy(
    settings: ProgramConfig? = null
) {

    /**
     * Public and mutable; each applySettings call replaces its whole contents.
     */
    val rules = mutableListOf<PasswordRule>()

    init {
        settings?.let {
            applySettings(settings)
        }
    }

    /**
     * Ensure the ProgramConfig is applies.
     * Convert @NIST800 into priximate rules
     */
    @Throws
    fun applySettings(settings: ProgramConfig) {
        // Clearing first means a repeat call replaces the old rules instead of adding to them.
        rules.clear()

        if (settings.passwordValidation.contains("@NIST800")) {
            // This changes the passed configuration itself, so a later call no longer finds
            // "@NIST800". For example, ["@NIST800","@Uppercase"] becomes
            // ["@Uppercase","required","min:8","max:64","@ExcludedWords"].
            settings.passwordValidation = settings.passwordValidation.filter { it != "@NIST800" }
                .toMutableList()
                .apply {
                    this.addAll(
                        listOf(
                            "required",
                            "min:8",
                            "max:64",
                            "@ExcludedWords"
                        )
                    )
                }
        }

        // Rules keep the order of the strings in the configuration, and any string that maps to
        // null leaves no rule.
        val newRules = settings.passwordValidation.mapNotNull { ruleFor(it) }
        rules.addAll(newRules)
    }

    // Returned based on an App Program Configuration String
    private fun ruleFor(value: String): PasswordRule? {
        return when {
            "required" == value -> null // Do Nothing
            // substring(4) drops the "min:" or "max:" prefix, so "min:12" gives 12. A suffix that
            // is not a number makes toInt throw, and the error leaves applySettings, or the
            // constructor when it calls applySettings.
            value.startsWith("min:") -> MinLengthRule(value.substring(4).toInt())
            value.startsWith("max:") -> MaxLengthRule(value.substring(4).toInt())
            "@RepeatingCharacters" == value -> RepeatingCharRule()
            "@ExcludedWords" == value -> ContextWordRule()
            "@Uppercase" == value -> UppercaseRule()
            "@Lowercase" == value -> LowercaseRule()
            "@Numeric" == value -> NumberRule()
            "@SpecialCharacters" == value -> SpecialCharRule()
            "@SpecialCharacter" == value -> SpecialCharRule()
            "@SequentialCharacters" == value -> SequentialCharactersRule()

            else -> {
                null
            }
        }
    }

}
