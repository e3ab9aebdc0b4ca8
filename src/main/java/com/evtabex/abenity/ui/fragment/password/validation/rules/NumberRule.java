/*
 * Passes a password only if it contains at least one ASCII digit, 0 to 9.
 */
package com.evtabex.abenity.ui.fragment.password.validation.rules;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.evtabex.abenity.ui.fragment.password.validation.PasswordRule;

public class NumberRule implements PasswordRule
{
    private Pattern digitPattern;

    public NumberRule()
    {
        digitPattern = Pattern.compile( "[0-9]+" );
    }

    @Override
    public boolean validate( String newPassword )
    {
        Matcher m = digitPattern.matcher( newPassword );
        // A single digit anywhere is enough for find. Digits from other scripts are not in the
        // class, and an empty password fails.
        return m.find();
    }

    @Override
    public String describe()
    {
        return "At least one number";
    }
}
