/*
 * Holds one help article: id, title, a title image value, content and creation date, all as public
 * fields with accessors. id has only a setter. Values are stored as given, without parsing or
 * checks.
 */
package com.bratezo.app.ui.fragment.help;

/**
 * One help article from the server.
 */
public class HelpItem {
    public int id;
    public String title;
    /**
     * The title image value is kept as a plain string and not checked here.
     */
    public String title_img;
    public String content;
    public String create_date;

    public String getTitle() {
        return this.title;
    }

    public String getTitle_img() {
        return this.title_img;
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

    public void setTitle_img(String title_img) {
        this.title_img = title_img;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }
}
