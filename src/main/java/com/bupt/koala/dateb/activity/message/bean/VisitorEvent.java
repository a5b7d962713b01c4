/*
 * Event wrapping a raw JSONObject, kept as given in the constructor and returned unchanged by
 * getObject.
 */
package com.bupt.koala.dateb.activity.message.bean;

import org.json.JSONObject;

public class VisitorEvent {
    private JSONObject mObject;

    public VisitorEvent(JSONObject object) {
        mObject = object;

    }

    public JSONObject getObject() {
        return mObject;
    }
}
