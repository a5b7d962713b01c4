/*
 * Declares user actions, most keyed by user code strings, such as adding, removing, super-liking
 * or admiring users; every method returns void, so no result reaches the caller directly.
 */
package com.bupt.koala.dateb.Utils.manager.user;

public interface IUserManager {

    public void removeContact(String ziUserCode);

    public void addContact(String ziUserCode);

    public void queryUserContactList();

    public void readLog(String targetZiUserCode);

    public void queryUserAndUpdate();

    public void superLikeUser(String ziUserCode);

    public void admireUser(String metadata);

    public void unAdmireUser(String ziUserCode);

    public void queryZIUserCodeText();

    public void adviceDoMain();

}
