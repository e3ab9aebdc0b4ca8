/*
 * Holds a message and a status string filled from JSON.
 */
package com.evtabex.abenity.models;

public class Code {

	protected String message;

	protected String status;

	public String getMessage() {
		return message;
	}

}
