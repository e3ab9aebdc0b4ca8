package com.evtabex.abenity.ui.fragment.password.validation.rules

import com.evtabex.abenity.ui.fragment.password.validation.PasswordRule
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class PasswordRulesTest {

    private fun PasswordRule.accepts(vararg passwords: String) =
        passwords.forEach { assertTrue("$it should pass ${describe()}", validate(it)) }

    private fun PasswordRule.rejects(vararg passwords: String) =
        passwords.forEach { assertFalse("$it should fail ${describe()}", validate(it)) }

    @Test
    fun lengthLimitsAreInclusive() {
        MinLengthRule(8).run {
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
            rejects("abcd", "Éclair1!")
        }
        LowercaseRule().run {
            accepts("ABCd", "z")
            rejects("ABCD1!", "ÉCLAIRé".uppercase())
        }
        NumberRule().run {
            accepts("abc1", "9")
            rejects("abcdef", "٣")
        }
        SpecialCharRule().run {
            accepts("Password1!", "a[b", "x-y", "^")
            rejects("Pass_word1", "a b;c:\"'")
        }
    }

    @Test
    fun repeatingCharRuleRejectsFourOfTheSameWordCharacter() {
        RepeatingCharRule().run {
            accepts("aaab", "!!!!", "abab")
            rejects("aaaa", "x1111y", "BBBBB")
        }
    }

    @Test
    fun contextWordRuleRejectsListedWordsAnywhereInAnyCase() {
        ContextWordRule().run {
            accepts("Zebra!Kite7", "Xylo#9Quartz")
            rejects("MyPerks2!", "DISCOUNTS", "xx1234yy", "passw0rd")
        }
    }
}
