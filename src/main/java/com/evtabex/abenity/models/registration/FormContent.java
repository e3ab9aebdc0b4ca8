/*
 * Top-level registration form, with sections keyed by the JSON object's keys.
 */
package com.evtabex.abenity.models.registration;

import java.util.Map;

public class FormContent {

    public Map<String, FormSection> sections;
}
