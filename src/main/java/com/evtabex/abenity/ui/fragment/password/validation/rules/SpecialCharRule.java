/*
 * Passes a password only if it contains at least one symbol from a fixed set.
 */
package com.evtabex.abenity.ui.fragment.password.validation.rules;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.evtabex.abenity.ui.fragment.password.validation.PasswordRule;

public class SpecialCharRule implements PasswordRule
{
    private Pattern specialCharPattern;

    public SpecialCharRule()
    {
        // Inside the class, ^, -, [ and ] are escaped so they are literal. Symbols outside the
        // set, such as _, space or :, do not count, so "pass_word1" fails. The text in describe
        // lists the same set and must change with it.
        specialCharPattern = Pattern.compile( "[~!@#$%\\^&*()+\\-=,.?/{}\\[\\]]+" );
    }

    @Override
    public boolean validate( String newPassword )
    {
        Matcher m = specialCharPattern.matcher( newPassword );
        return m.find();
    }

    @Override
    public String describe()
    {
        return "At least one special character \n    (~!@#$%^&*()+-=,.?/{}[])";
    }
}
