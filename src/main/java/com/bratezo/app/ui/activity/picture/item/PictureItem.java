/*
 * Row type of the "picture" table, with every column inherited from FileItem.
 */
package com.bratezo.app.ui.activity.picture.item;

import org.xutils.db.annotation.Table;

@Table(name = "picture")
public class PictureItem extends FileItem {
}
