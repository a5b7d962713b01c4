/*
 * Getter and setter pairs for one int type and two String city fields, cityCode and cityDesc.
 */
package io.realm;

public interface LocationSearchBeanRealmProxyInterface {
    public int realmGet$type();
    public void realmSet$type(int value);
    public String realmGet$cityCode();
    public void realmSet$cityCode(String value);
    public String realmGet$cityDesc();
    public void realmSet$cityDesc(String value);
}
