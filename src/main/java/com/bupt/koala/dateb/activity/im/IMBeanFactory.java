/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.bupt.koala.dateb.activity.im;

public class IMBeanFactory {
}
