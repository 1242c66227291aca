/*
 * Data for one HpAdapter row; an image of -1 means no picture.
 */
package com.bratezo.app.ui.activity.paid.item;

public class HpItem {
    public int icon;
    public String name, content;
    public int image;
}
