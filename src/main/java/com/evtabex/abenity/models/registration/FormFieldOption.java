/*
 * One choice of a select field; selected may be null when unset.
 */
package com.evtabex.abenity.models.registration;

public class FormFieldOption {

    public String name;

    public String value;

    public Boolean selected;   
}
