/*
 * Passes a password whose length is at most a limit set at construction.
 */
package com.evtabex.abenity.ui.fragment.password.validation.rules;

import java.util.Locale;

import com.evtabex.abenity.ui.fragment.password.validation.PasswordRule;

public class MaxLengthRule implements PasswordRule
{
    private int maxLength;

    public MaxLengthRule( int maxLength )
    {
        this.maxLength = maxLength;
    }

    @Override
    public boolean validate( String newPassword )
    {
        // The bound is inclusive and counts UTF-16 chars: with a limit of 20, 20 characters pass
        // and 21 fail.
        return newPassword.length() <= maxLength;
    }

    @Override
    public String describe()
    {
        return String.format( Locale.getDefault(), "No more than %d characters", maxLength );
    }
}
