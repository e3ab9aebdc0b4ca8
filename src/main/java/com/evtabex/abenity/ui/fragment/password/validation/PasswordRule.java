/*
 * One password check: validate reports whether a password passes, and describe gives the
 * requirement as user-facing text.
 */
package com.evtabex.abenity.ui.fragment.password.validation;

public interface PasswordRule
{
    boolean validate( String newPassword );

    String describe();
}
