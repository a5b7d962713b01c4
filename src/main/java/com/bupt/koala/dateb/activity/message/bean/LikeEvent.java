/*
 * Carries one VisitorBean as an event payload, set once in the constructor and only read
 * afterwards.
 */
package com.bupt.koala.dateb.activity.message.bean;

public class LikeEvent {

   private VisitorBean visitorBean;

    public LikeEvent(VisitorBean mvisitorBean) {
        this.visitorBean = mvisitorBean;
    }

    public VisitorBean getVisitorBean () {
        return visitorBean;
    }
}
