/*
 * Base row class for the scanned-file tables. Each subclass names its own table, and xUtils maps
 * these public fields to that table's columns. Because path is the id column, a given file path
 * appears at most once per table. The accessors only read and write the fields.
 */
package com.bratezo.app.ui.activity.picture.item;

import org.xutils.db.annotation.Column;

/**
 * Columns shared by the scanned-file rows (PictureItem, MusicItem, VideoItem, OfficeItem); xUtils
 * reads the columns of a row's superclasses too. The levels are FileScanner's.
 */
public class FileItem {
    /**
     * As the id column, path is the row key, so two rows of one table cannot share a path.
     */
    @Column(name = "path", isId = true)
    public String path;

    @Column(name = "name")
    public String name;

    /**
     * The time is stored as text, not as a number, and nothing here parses it.
     */
    @Column(name = "time")
    public String time;

    @Column(name = "sizetype")
    public int sizetype;

    @Column(name = "datetype")
    public int datetype;

    @Column(name = "pathtype")
    public int pathtype;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getSizetype() {
        return sizetype;
    }

    public void setSizetype(int sizetype) {
        this.sizetype = sizetype;
    }

    public int getDatetype() {
        return datetype;
    }

    public void setDatetype(int datetype) {
        this.datetype = datetype;
    }

    public int getPathtype() {
        return pathtype;
    }

    public void setPathtype(int pathtype) {
        this.pathtype = pathtype;
    }
}
