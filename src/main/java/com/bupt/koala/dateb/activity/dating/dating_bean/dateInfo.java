/*
 * Date information type that adds nothing to DatingItemBean beyond its name.
 */
package com.bupt.koala.dateb.activity.dating.dating_bean;

public class dateInfo extends DatingItemBean{
}
