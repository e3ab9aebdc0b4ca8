/*
 * Plain holder for one inputGroup entry; null fields mean unset.
 */
package com.evtabex.abenity.models.registration;

public class FormFieldCheckableItem {

    public String label;

    public String name;
    
    public Boolean show;
    
    public String type;
    
    public Integer value;
}
