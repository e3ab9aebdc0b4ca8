/*
 * Unit tests for the password rules and for PasswordPolicy, which turns a program's
 * passwordValidation tokens into a list of rules. Each rule is checked on its own with passwords
 * that sit right at its limits, and the policy is built from JSON parsed by the app's Gson to
 * check which rules come out, in what order, and that applying the settings twice changes nothing.
 */
package com.evtabex.abenity.ui.fragment.password.validation.rules

import com.evtabex.abenity.data.serialization.GsonProvider
import com.evtabex.abenity.domain.model.program.ProgramConfig
import com.evtabex.abenity.ui.fragment.password.validation.PasswordRule
import com.evtabex.abenity.util.PasswordPolicy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class PasswordRulesTest {

    /**
     * Asserts each password; the failure message names the password and the rule's own
     * description.
     */
    private fun PasswordRule.accepts(vararg passwords: String) =
        passwords.forEach { assertTrue("$it should pass ${describe()}", validate(it)) }

    private fun PasswordRule.rejects(vararg passwords: String) =
        passwords.forEach { assertFalse("$it should fail ${describe()}", validate(it)) }

    @Test
    fun lengthLimitsAreInclusive() {
        MinLengthRule(8).run {
            // Both limits are inclusive: eight characters pass a minimum of 8 and seven fail; an
            // empty password passes the maximum of 10.
            accepts("12345678", "123456789")
            rejects("1234567", "")
        }
        MaxLengthRule(10).run {
            accepts("1234567890", "")
            rejects("12345678901")
        }
    }

    @Test
    fun characterClassRulesNeedOneAsciiCharacterOfTheirClass() {
        UppercaseRule().run {
            accepts("abcD", "Z")
            // A non-ASCII capital does not count as upper case.
            rejects("abcd", "Éclair1!")
        }
        LowercaseRule().run {
            accepts("ABCd", "z")
            rejects("ABCD1!", "ÉCLAIRé".uppercase())
        }
        NumberRule().run {
            accepts("abc1", "9")
            // A digit outside ASCII does not count as a number.
            rejects("abcdef", "٣")
        }
        SpecialCharRule().run {
            accepts("Password1!", "a[b", "x-y", "^")
            // Underscore, space, semicolon, colon and quotes do not count as special characters.
            rejects("Pass_word1", "a b;c:\"'")
        }
    }

    @Test
    fun repeatingCharRuleRejectsFourOfTheSameWordCharacter() {
        RepeatingCharRule().run {
            // "!!!!" passes because only word characters count towards four of the same in a row.
            accepts("aaab", "!!!!", "abab")
            rejects("aaaa", "x1111y", "BBBBB")
        }
    }

    @Test
    fun sequentialCharactersRuleRejectsRunsOfFourUpOrDown() {
        SequentialCharactersRule().run {
            accepts("abc1", "ab12cd", "Zebra!Kite7")
            // "xAbCdx" fails, so a run counts regardless of letter case.
            rejects("abcd", "x1234y", "4321", "xAbCdx")
        }
    }

    @Test
    fun policyExpandsNist800AndMapsEachTokenToItsRule() {
        // @NIST800 expands into the minimum-length, maximum-length and context-word rules, which
        // come after the rules for the tokens listed explicitly.
        val config = GsonProvider().createGson().fromJson(
            "{\"passwordValidation\":[\"@NIST800\",\"@Uppercase\",\"@SequentialCharacters\"]}",
            ProgramConfig::class.java
        )
        val policy = PasswordPolicy(config)

        assertEquals(
            listOf(UppercaseRule::class, SequentialCharactersRule::class, MinLengthRule::class,
                MaxLengthRule::class, ContextWordRule::class),
            policy.rules.map { it::class }
        )
        // Applying the settings again finds no @NIST800 token left and builds the same rules.
        policy.applySettings(config)
        assertEquals(5, policy.rules.size)
        assertTrue(policy.rules.all { it.validate("Zebra!Kite7") })
        // "Abcd" is a run of four, so this password fails the sequential-characters rule.
        assertFalse(policy.rules.all { it.validate("Abcd!Kite7") })
    }

    @Test
    fun contextWordRuleRejectsListedWordsAnywhereInAnyCase() {
        ContextWordRule().run {
            accepts("Zebra!Kite7", "Xylo#9Quartz")
            // Listed words are found inside longer text and in any case.
            rejects("MyPerks2!", "DISCOUNTS", "xx1234yy", "passw0rd")
        }
    }
}
