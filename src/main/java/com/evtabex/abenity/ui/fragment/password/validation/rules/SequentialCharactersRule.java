/*
 * Rejects a password holding a run of more than MAX_RUN consecutive letters or digits, going up or
 * down. validate walks each adjacent pair once and keeps the length of the current ascending and
 * the current descending run. isLetter and isDigit keep a run inside one class. An empty or
 * one-character password passes.
 */
package com.evtabex.abenity.ui.fragment.password.validation.rules;

import com.evtabex.abenity.ui.fragment.password.validation.PasswordRule;

public class SequentialCharactersRule implements PasswordRule
{
    // Four or more letters or digits that step up or down by one, such as "abcd", "1234" or "4321"
    private static final int MAX_RUN = 3;

    public SequentialCharactersRule()
    {
    }

    @Override
    public boolean validate( String newPassword )
    {
        // Letters are compared without case, so "aBcD" fails as well.
        String lowercased = newPassword.toLowerCase();
        int ascending = 1;
        int descending = 1;
        for ( int x = 1; x < lowercased.length(); x++ ) {
            char previous = lowercased.charAt( x - 1 );
            char current = lowercased.charAt( x );
            boolean sameClass = ( isLetter( previous ) && isLetter( current ) )
                    || ( isDigit( previous ) && isDigit( current ) );
            // Each counter grows only while the step stays inside one class, and otherwise
            // restarts at 1: for "abcd" the ascending count reaches 2, then 3, then 4 at 'd',
            // which exceeds 3.
            ascending = sameClass && current == previous + 1 ? ascending + 1 : 1;
            descending = sameClass && current == previous - 1 ? descending + 1 : 1;
            if ( ascending > MAX_RUN || descending > MAX_RUN ) return false;
        }
        return true;
    }

    private static boolean isLetter( char c )
    {
        return c >= 'a' && c <= 'z';
    }

    private static boolean isDigit( char c )
    {
        return c >= '0' && c <= '9';
    }

    @Override
    public String describe()
    {
        return "No sequential characters \n    (i.e. \"abcd\" \"1234\")";
    }
}
