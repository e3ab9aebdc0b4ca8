package com.evtabex.abenity.models;

/**
 * Answer to a support message. No field of it is read: a JSON object means the message was taken.
 */
public class SupportResult {
}
