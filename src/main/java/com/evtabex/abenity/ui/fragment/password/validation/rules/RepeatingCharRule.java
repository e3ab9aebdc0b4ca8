/*
 * Rejects a password in which the same letter, digit or underscore appears four or more times in a
 * row.
 */
package com.evtabex.abenity.ui.fragment.password.validation.rules;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.evtabex.abenity.ui.fragment.password.validation.PasswordRule;

public class RepeatingCharRule implements PasswordRule
{
    // The same word character four or more times in a row
    private Pattern repeatPattern;

    public RepeatingCharRule()
    {
        // The group takes one character, and the back-reference needs three or more further copies
        // of it, compared case-sensitively. So "aaaa" fails, while "aaa1", "aAaA" and "!!!!" all
        // pass.
        repeatPattern = Pattern.compile( "(\\w)\\1{3,}" );
    }

    @Override
    public boolean validate( String newPassword )
    {
        Matcher m = repeatPattern.matcher( newPassword );
        return !m.find();
    }

    @Override
    public String describe()
    {
        return "No repeating characters";
    }
}
