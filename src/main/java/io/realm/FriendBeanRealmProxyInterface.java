/*
 * Declares realmGet$ and realmSet$ accessor pairs, in the naming form Realm uses for model
 * proxies, for each friend record field. The fields cover two long user ids, profile strings, int
 * stats and flags, a boolean read mark, and a Date. Implementers read and write each value only
 * through these paired methods.
 */
package io.realm;

import java.util.Date;

public interface FriendBeanRealmProxyInterface {
    public long realmGet$myUid();
    public void realmSet$myUid(long value);
    public long realmGet$uid();
    public void realmSet$uid(long value);
    public String realmGet$headPortrait();
    public void realmSet$headPortrait(String value);
    public String realmGet$facebook();
    public void realmSet$facebook(String value);
    public String realmGet$nickName();
    public void realmSet$nickName(String value);
    /**
     * sex, type, age, weight, height, level and isVideoCertified are primitive ints, so none of
     * them can hold null.
     */
    public int realmGet$sex();
    public void realmSet$sex(int value);
    public int realmGet$type();
    public void realmSet$type(int value);
    public boolean realmGet$read();
    public void realmSet$read(boolean value);
    public int realmGet$age();
    public void realmSet$age(int value);
    public int realmGet$weight();
    public void realmSet$weight(int value);
    public int realmGet$height();
    public void realmSet$height(int value);
    public int realmGet$level();
    public void realmSet$level(int value);
    public String realmGet$messageType();
    public void realmSet$messageType(String value);
    public String realmGet$province();
    public void realmSet$province(String value);
    public String realmGet$city();
    public void realmSet$city(String value);
    public int realmGet$isVideoCertified();
    public void realmSet$isVideoCertified(int value);
    /**
     * update is a Date object, so unlike the primitive fields it can be null.
     */
    public Date realmGet$update();
    public void realmSet$update(Date value);
}
