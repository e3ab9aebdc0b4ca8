/*
 * Plain holder for one form field; the boxed fields and lists may be null when unset.
 */
package com.evtabex.abenity.models.registration;

import java.util.List;

public class FormField {

    public String label;

    public String name;
    
    public String type;
    
    public Boolean show;
    
    public Integer orderIndex;

    public Boolean required;
    
    public String bannerType;
    
    public String hint;
    
    public String description;
    
    public String content;
    
    public List<FormFieldOption> selectOptions;

    public List<FormFieldCheckableItem> inputGroup;
    
}
