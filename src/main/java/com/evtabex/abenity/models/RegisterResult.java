/*
 * Holds the success string and the map of error strings read by its JSON mapper.
 */
package com.evtabex.abenity.models;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RegisterResult {

    protected Map<String, String> error;
    protected String success;

    public String getSuccess() {
        return success;
    }

    /**
     * Returns a new list of the error map's values with the keys dropped, or an empty list when no
     * error object was present. Changing the list never touches the map, and nulls from JSON null
     * stay in it.
     */
    public List<String> getErrors() {
        if (error == null)
            return new ArrayList<>();
        return new ArrayList<String>(error.values());
    }
}
