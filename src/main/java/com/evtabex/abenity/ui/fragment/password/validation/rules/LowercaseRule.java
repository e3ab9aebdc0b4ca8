/*
 * Passes a password only if it contains at least one ASCII lowercase letter, a to z.
 */
package com.evtabex.abenity.ui.fragment.password.validation.rules;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.evtabex.abenity.ui.fragment.password.validation.PasswordRule;

public class LowercaseRule implements PasswordRule
{
    private Pattern lowercasePattern;

    public LowercaseRule()
    {
        lowercasePattern = Pattern.compile( "[a-z]+" );
    }

    @Override
    public boolean validate( String newPassword )
    {
        Matcher m = lowercasePattern.matcher( newPassword );
        // One matching letter is enough for find. An empty password fails, and so does one whose
        // only lowercase letters lie outside a to z, such as "é".
        return m.find();
    }

    @Override
    public String describe()
    {
        return "At least one lowercase letter";
    }
}
