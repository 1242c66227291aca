/*
 * Holds one order for display: name, member time text, code, amount and a status in which
 * OrderAdapter treats 1 as paid and 0 as payable. It is Serializable so that OrderFragment can put
 * it in an Intent extra for OrderActivity.
 */
package com.bratezo.app.ui.fragment.order;

import java.io.Serializable;

public class OrderItem implements Serializable {
    /**
     * OrderAdapter uses this as the order_id for payment, status polling and feedback.
     */
    public int id;
    public String member_desc;
    public String member_name;
    public String member_time;
    public String order_code;
    /**
     * Kept as text and shown unchanged in the price column.
     */
    public String order_money;
    public String pay_date;
    /**
     * OrderAdapter allows payment only at 0 and feedback only at 1, and labels every value other
     * than 1 as unpaid.
     */
    public int status;

    public int getId() {
        return this.id;
    }

    public String getMember_desc() {
        return this.member_desc;
    }

    public String getMember_name() {
        return this.member_name;
    }

    public String getMember_time() {
        return this.member_time;
    }

    public String getOrder_code() {
        return this.order_code;
    }

    public String getOrder_money() {
        return this.order_money;
    }

    public String getPay_date() {
        return this.pay_date;
    }

    public int getStatus() {
        return this.status;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMember_desc(String member_desc) {
        this.member_desc = member_desc;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public void setMember_time(String member_time) {
        this.member_time = member_time;
    }

    public void setOrder_code(String order_code) {
        this.order_code = order_code;
    }

    public void setOrder_money(String order_money) {
        this.order_money = order_money;
    }

    public void setPay_date(String pay_date) {
        this.pay_date = pay_date;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
