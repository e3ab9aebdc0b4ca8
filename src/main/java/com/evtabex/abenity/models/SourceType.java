/*
 * Request origins; toString returns the lowercase value to send, not the constant name.
 */
package com.evtabex.abenity.models;

public enum SourceType {
    PERKS_ANDROID_APP("perksandroidapp"),
    PERKS_IOS_APP("perksiosapp"),
    PERKS_WEB("web");

    String sendValue;

    SourceType(String sendValue) {
        this.sendValue = sendValue;
    }

    @Override
    public String toString() {
        return this.sendValue;
    }
}
