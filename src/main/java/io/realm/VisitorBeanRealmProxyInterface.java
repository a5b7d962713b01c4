/*
 * Accessor pairs for a visitor record: two long user ids, a String userInfo, an isVisitor flag and
 * a Date.
 */
package io.realm;

import java.util.Date;

public interface VisitorBeanRealmProxyInterface {
    public long realmGet$myUid();
    public void realmSet$myUid(long value);
    public long realmGet$uid();
    public void realmSet$uid(long value);
    public String realmGet$userInfo();
    public void realmSet$userInfo(String value);
    public boolean realmGet$isVisitor();
    public void realmSet$isVisitor(boolean value);
    /**
     * Being a Date object, this value may be null, unlike the primitive fields.
     */
    public Date realmGet$date();
    public void realmSet$date(Date value);
}
