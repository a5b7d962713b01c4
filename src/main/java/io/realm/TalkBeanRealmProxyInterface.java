/*
 * Accessor pairs for a message record: a long id, sender and receiver ids, the sender name, text,
 * a long date, an int type, a read flag, a tip indicator and a local video file path.
 */
package io.realm;

public interface TalkBeanRealmProxyInterface {
    public long realmGet$id();
    public void realmSet$id(long value);
    public long realmGet$from();
    public void realmSet$from(long value);
    public String realmGet$fromName();
    public void realmSet$fromName(String value);
    public long realmGet$to();
    public void realmSet$to(long value);
    public String realmGet$text();
    public void realmSet$text(String value);
    /**
     * date is stored as a long rather than a Date.
     */
    public long realmGet$date();
    public void realmSet$date(long value);
    public int realmGet$type();
    public void realmSet$type(int value);
    public boolean realmGet$isRead();
    public void realmSet$isRead(boolean value);
    /**
     * isShowTip is an int, while isRead is a boolean.
     */
    public int realmGet$isShowTip();
    public void realmSet$isShowTip(int value);
    public String realmGet$localVideoFile();
    public void realmSet$localVideoFile(String value);
}
