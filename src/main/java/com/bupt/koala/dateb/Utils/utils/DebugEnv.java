/*
 * Holds one public, static, non-final debug flag that stays false until some code sets it.
 */
package com.bupt.koala.dateb.Utils.utils;

public class DebugEnv {

    public static boolean DEBUG = false;
}
