/*
 * Stores FileItem's fields in the "music" table and adds nothing of its own.
 */
package com.bratezo.app.ui.activity.music.item;

import com.bratezo.app.ui.activity.picture.item.FileItem;

import org.xutils.db.annotation.Table;

@Table(name = "music")
public class MusicItem extends FileItem {
}
