/*
 * filePath is set after construction, since no constructor takes it.
 */
package com.rennevan.visit.eventbus;

/** 查看大图时删除一张还未上传的本地图片 */
public class DeleteLocalFileEvent {
	public String filePath;
}
