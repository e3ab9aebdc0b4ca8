/*
 * Top-level result of the registration settings request, holding one form.
 */
package com.evtabex.abenity.models.registration;

public class RegistrationPageInfo {
    public RegistrationForm clientForm;
}
