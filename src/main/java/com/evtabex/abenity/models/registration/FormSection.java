/*
 * One registration form section; fields is keyed by the JSON object's keys, and orderIndex may be
 * fractional.
 */
package com.evtabex.abenity.models.registration;

import java.util.Map;

public class FormSection {

    public Map<String, FormField> fields;

    public String sectionTitle;

    public String sectionType;
    
    public String sectionFooter;
    
    public String sectionContent;    

    public Float orderIndex;
    
    public Boolean show;
}
