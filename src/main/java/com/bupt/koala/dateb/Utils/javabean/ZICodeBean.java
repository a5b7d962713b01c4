/*
 * Serializable code/text pair whose equality and hash cover both fields, with null handled as an
 * ordinary value.
 */
package com.bupt.koala.dateb.Utils.javabean;

import java.io.Serializable;

/**
 * One entry of a code-to-text list: {"code": "...", "text": "..."}. Two beans are equal when code
 * and text both match.
 */
public class ZICodeBean implements Serializable {
    private String code;
    private String text;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ZICodeBean)) return false;
        ZICodeBean other = (ZICodeBean) o;
        // Null-safe, so two beans with a null code and equal text are equal.
        return equal(code, other.code) && equal(text, other.text);
    }

    @Override
    public int hashCode() {
        // Consistent with equals; for example, a null code and the text "a" give 0 * 31 + 97 = 97.
        return (code == null ? 0 : code.hashCode()) * 31 + (text == null ? 0 : text.hashCode());
    }

    /**
     * Two nulls compare equal, and null never equals a non-null String.
     */
    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
