package com.bratezo.app.ui.fragment.user;

/**
 * One row of the user menu. type 1 shows the app version as its trailing text.
 */
public class UserItem {
    public int icon;
    public String text;
    public int type;
}
