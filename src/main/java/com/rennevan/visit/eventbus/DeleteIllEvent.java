/*
 * Carries the clicked tag text so receivers can remove the matching symptom.
 */
package com.rennevan.visit.eventbus;

/**
 * 点击病症标签删除该病症: data 为标签文字
 */
public class DeleteIllEvent {
	public String data;

	public DeleteIllEvent(String data) {
		this.data = data;
	}
}
