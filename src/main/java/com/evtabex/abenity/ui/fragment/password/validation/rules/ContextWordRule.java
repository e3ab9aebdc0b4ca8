/*
 * Rejects a password that contains one of a fixed list of context-specific words or common
 * passwords, anywhere in it and in any letter case. The constructor compiles each word into a
 * regex once. validate then lowercases the input and searches it with each pattern in turn,
 * failing on the first hit.
 */
package com.evtabex.abenity.ui.fragment.password.validation.rules;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.evtabex.abenity.ui.fragment.password.validation.PasswordRule;

public class ContextWordRule implements PasswordRule
{
    /**
     * Holds one compiled pattern per listed word, in list order. It is built once in the
     * constructor and only read after that.
     */
    private Pattern[] patterns;

    public ContextWordRule()
    {
        // Context-specific words followed by commonly used passwords
        String[] specificWords = new String[]
                {
                    "examplecorp", "perks", "discounts", "backoffice", "vacations", "vacationplanner",
                    "vendor", "provider", "wellness",
                    "123456", "password", "12345678", "qwerty", "12345", "123456789", "letmein",
                    "1234567", "football", "iloveyou", "admin", "welcome", "monkey", "login",
                    "abc123", "starwars", "123123", "dragon", "passw0rd", "master", "hello",
                    "freedom", "whatever", "qazwsx", "trustno1", "654321", "jordan23", "harley",
                    "password01", "1234", "robert", "matthew", "jordan", "asshole", "daniel",
                    "andrew", "lakers", "andrea", "buster", "johsua", "1qaz2wsx", "12341234",
                    "ferrari", "cheese", "computer", "corvette", "blahblah", "george", "mercedes",
                    "121212", "maverick", "fuckyou", "nicole", "hunter", "sunshine", "tigger",
                    "1989", "merlin", "ranger", "solo", "banana", "chelsea", "summer", "1990",
                    "1991", "phoenix", "amanda", "cookie", "ashley", "bandit", "killer",
                    "aaaaa", "pepper", "jessica", "zaq1zaq1", "jennifer", "test", "hockey",
                    "dallas", "passwor", "michelle", "admin123", "pussy", "pass", "asdf",
                    "william", "soccer", "london", "1q2w3e", "1992", "biteme", "maggie", "querty",
                    "rangers", "charlie", "martin", "ginger", "golfer", "yankees", "thunder"
                };

        // Each word is compiled as a regex unchanged. Every listed word is made of letters and
        // digits only, so each one matches as a plain substring.
        patterns = new Pattern[specificWords.length];
        for ( int x = 0; x < specificWords.length; x++ ) {
            patterns[x] = Pattern.compile( specificWords[x] );
        }
    }

    @Override
    public boolean validate( String newPassword )
    {
        // All listed words are lowercase, so lowercasing the input makes the check
        // case-insensitive. For example, "MyPerks!9" becomes "myperks!9", which contains "perks"
        // and fails. A null password throws here.
        String lowercased = newPassword.toLowerCase();
        for ( Pattern pattern : patterns ) {
            Matcher m = pattern.matcher( lowercased );
            // find matches any substring, not the whole password. Short entries such as "pass" or
            // "1234" therefore reject every password that contains them.
            if ( m.find() ) return false;
        }
        return true;
    }

    @Override
    public String describe()
    {
        return "No context-specific words \n    (i.e. \"Perks\" \"Discounts\")";
    }
}
