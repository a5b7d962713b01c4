package com.bupt.koala.dateb.Utils.manager.sp;

/**
 * One named preferences file. put* and clear() are pending until commit() (synchronous) or
 * apply() (asynchronous); get* read what is stored.
 */
public interface IBaseSharedPreferences {

    void putString(String key, String value);

    void putBoolean(String key, boolean value);

    void putInt(String key, int value);

    void putLong(String key, long value);

    String getString(String key, String defValue);

    boolean getBoolean(String key, boolean defValue);

    int getInt(String key, int defValue);

    long getLong(String key, long defValue);

    void clear();

    boolean commit();

    void apply();
}
