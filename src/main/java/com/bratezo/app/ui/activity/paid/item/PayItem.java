/*
 * Holds one membership plan as read by PayAdapter. Prices, the deadline and the texts are kept as
 * strings and shown verbatim, and member_id decides whether the row's extra section appears.
 * Because it is Serializable, it can be put into an Intent or Bundle extra.
 */
package com.bratezo.app.ui.activity.paid.item;

import java.io.Serializable;

public class PayItem implements Serializable {
    public String member_deadline, member_desc, member_name, original_price, present_price, recommended_desc;
    /**
     * PayAdapter hides its grid_main section for ids below 4 and shows it otherwise.
     */
    public int member_id;

    public int getMember_id() {
        return member_id;
    }

    public String getMember_deadline() {
        return member_deadline;
    }

    public String getMember_desc() {
        return member_desc;
    }

    public String getMember_name() {
        return member_name;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public String getPresent_price() {
        return present_price;
    }

    /**
     * A null or empty value hides the recommendation line in PayAdapter.
     */
    public String getRecommended_desc() {
        return recommended_desc;
    }

    public void setMember_id(int member_id) {
        this.member_id = member_id;
    }

    public void setMember_deadline(String member_deadline) {
        this.member_deadline = member_deadline;
    }

    public void setMember_desc(String member_desc) {
        this.member_desc = member_desc;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public void setOriginal_price(String original_price) {
        this.original_price = original_price;
    }

    public void setPresent_price(String present_price) {
        this.present_price = present_price;
    }

    public void setRecommended_desc(String recommended_desc) {
        this.recommended_desc = recommended_desc;
    }
}
