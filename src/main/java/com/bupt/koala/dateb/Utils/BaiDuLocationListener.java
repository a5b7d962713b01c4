/*
 * Holds an empty class with no fields, methods or behavior.
 */
package com.bupt.koala.dateb.Utils;

public class BaiDuLocationListener {
}
