/*
 * Passes a password only if it contains at least one ASCII uppercase letter, A to Z.
 */
package com.evtabex.abenity.ui.fragment.password.validation.rules;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.evtabex.abenity.ui.fragment.password.validation.PasswordRule;

public class UppercaseRule implements PasswordRule
{
    private Pattern uppercasePattern;

    public UppercaseRule()
    {
        uppercasePattern = Pattern.compile( "[A-Z]+" );
    }

    @Override
    public boolean validate( String newPassword )
    {
        Matcher m = uppercasePattern.matcher( newPassword );
        // One matching letter anywhere is enough for find. An empty password fails, and so does
        // one whose only capitals lie outside A to Z, such as "É".
        return m.find();
    }

    @Override
    public String describe()
    {
        return "At least one uppercase letter";
    }
}
