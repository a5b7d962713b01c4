/*
 * Holds one boxed Integer, increm, which can be null; unboxing a null throws NullPointerException.
 */
package com.bupt.koala.dateb.activity.message.bean;

public class VisitorMessage {
    Integer increm;

    public VisitorMessage(Integer increm) {
        this.increm = increm;
    }

    public Integer getIncrem() {
        return increm;
    }
}
