/*
 * realPath names the uploaded picture and is set after construction.
 */
package com.rennevan.visit.eventbus;

/** 查看大图时删除一张已上传的图片 */
public class DeletePicEvent {
	public String realPath;
}
