/*
 * Holds one webinar's schedule, presenter and joining details as read-only data: the fields are
 * protected and have only getters, so here they are filled by the JSON mapper in the same package.
 */
package com.evtabex.abenity.models;

import java.util.Date;

public class Webinar {

    /**
     * Primitive int, so an absent or null id reads as 0.
     */
    protected int id;
    protected String gotomeetingId;
    protected String type;
    /**
     * startTime and endTime are parsed and written by ModifiedDateConverter in the mapper.
     */
    protected Date startTime;
    protected Date endTime;
    protected String title;
    protected String description;
    protected String registrationUrl;
    protected String presenter;
    protected String presenterImageUrl;
    protected int presenterImageWidth;
    protected int presenterImageHeight;
    /**
     * Filled from the JSON key dial_in_number.
     */
    protected String dealInNumber;
    protected String bridgeCode;

    public int getId() {
        return id;
    }

    public String getGotomeetingId() {
        return gotomeetingId;
    }

    public String getType() {
        return type;
    }

    public Date getStartTime() {
        return startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getRegistrationUrl() {
        return registrationUrl;
    }

    public String getPresenter() {
        return presenter;
    }

    public String getPresenterImageUrl() {
        return presenterImageUrl;
    }

    public int getPresenterImageWidth() {
        return presenterImageWidth;
    }

    public int getPresenterImageHeight() {
        return presenterImageHeight;
    }

    public String getDealInNumber() {
        return dealInNumber;
    }

    public String getBridgeCode() {
        return bridgeCode;
    }
}
