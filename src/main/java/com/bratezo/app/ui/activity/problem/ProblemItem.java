/*
 * Holds one problem entry: id, title, content and creation date. id has a setter but no getter, so
 * it is read through the public field. Nothing is parsed or checked.
 */
package com.bratezo.app.ui.activity.problem;

/**
 * One common problem from the server.
 */
public class ProblemItem {
    public int id;
    public String title;
    public String content;
    /**
     * The creation date is kept as the string received and is never parsed here.
     */
    public String create_date;

    public String getTitle() {
        return this.title;
    }

    public String getContent() {
        return this.content;
    }

    public String getCreate_date() {
        return this.create_date;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }
}
