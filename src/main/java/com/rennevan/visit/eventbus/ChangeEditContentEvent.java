/*
 * Sent when one text field finishes editing; receivers compare title to know which field content
 * replaces.
 */
package com.rennevan.visit.eventbus;

/**
 * 单项文字编辑完成: title 是编辑页的标题(区分编辑的是哪一项), content 是编辑后的内容
 */
public class ChangeEditContentEvent {
	public String title;
	public String content;

	public ChangeEditContentEvent(String title, String content) {
		this.title = title;
		this.content = content;
	}
}
