/*
 * Row type of the "video" table, with every column inherited from FileItem.
 */
package com.bratezo.app.ui.activity.video.item;

import com.bratezo.app.ui.activity.picture.item.FileItem;

import org.xutils.db.annotation.Table;

@Table(name = "video")
public class VideoItem extends FileItem {
}
