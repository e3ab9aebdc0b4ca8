/*
 * Mutable holder for the four strings of a registration-code response, filled by its JSON mapper
 * through the setters.
 */
package com.evtabex.abenity.models;

/**
 * Registration code model.
 */
public class RegistrationCode {

    protected String programDomain;
    protected String registrationWebPageUrl;
    protected String registrationApiUrl;
    /**
     * Set from the error key; like the other fields it stays null when the key is absent, and the
     * mapper then leaves it out on output.
     */
    protected String error;

    public RegistrationCode() {

    }

    public String getProgramDomain() {
        return programDomain;
    }

    public void setProgramDomain(String programDomain) {
        this.programDomain = programDomain;
    }

    public String getRegistrationWebPageUrl() {
        return registrationWebPageUrl;
    }

    public void setRegistrationWebPageUrl(String registrationWebPageUrl) {
        this.registrationWebPageUrl = registrationWebPageUrl;
    }

    public String getRegistrationApiUrl() {
        return registrationApiUrl;
    }

    public void setRegistrationApiUrl(String registrationApiUrl) {
        this.registrationApiUrl = registrationApiUrl;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
