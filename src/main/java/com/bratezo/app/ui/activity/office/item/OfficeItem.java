/*
 * Row type of the "office" table. Every column, including the path key, comes from FileItem.
 */
package com.bratezo.app.ui.activity.office.item;

import com.bratezo.app.ui.activity.picture.item.FileItem;

import org.xutils.db.annotation.Table;

@Table(name = "office")
public class OfficeItem extends FileItem {
}
