package com.bupt.koala.dateb.activity.register;

/**
 * Receives one answered profile field, e.g. ("nickName", "Anna") or ("sex", "1").
 */
public interface InformationDeliverListener {
    void onDeliverInformation(String type, String information);
}
