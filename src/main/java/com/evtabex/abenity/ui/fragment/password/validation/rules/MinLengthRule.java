/*
 * Passes a password whose length is at least a limit set at construction.
 */
package com.evtabex.abenity.ui.fragment.password.validation.rules;

import java.util.Locale;

import com.evtabex.abenity.ui.fragment.password.validation.PasswordRule;

public class MinLengthRule implements PasswordRule
{
    private int minLength;

    public MinLengthRule( int minLength )
    {
        this.minLength = minLength;
    }

    @Override
    public boolean validate( String newPassword )
    {
        // The bound is inclusive and counts UTF-16 chars: with a limit of 8, eight characters pass
        // and seven fail.
        return newPassword.length() >= minLength;
    }

    @Override
    public String describe()
    {
        return String.format( Locale.getDefault(), "At least %d characters", minLength );
    }
}
