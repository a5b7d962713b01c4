package com.bupt.koala.dateb.view.guideview;

/**
 * Guide overlay of the dating page. DatingFragment only declares a field of this type and never
 * shows one, so the class has no members.
 */
public class Guide {
}
