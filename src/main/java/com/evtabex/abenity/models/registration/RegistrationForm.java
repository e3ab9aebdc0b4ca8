/*
 * Plain data holder that its JSON mapper fills and writes.
 */
package com.evtabex.abenity.models.registration;

public class RegistrationForm {
    public int clientId;
    public FormContent form;
}
