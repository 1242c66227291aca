/*
 * Holds payway, payicon and payname as plain public fields.
 */
package com.bratezo.app.ui.activity.paid.item;

public class PayTypeItem {
    public int payway, payicon;
    public String payname;
}
