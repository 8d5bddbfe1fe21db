/*
 * Carries the symptom names after editing, set through the public list field.
 */
package com.rennevan.visit.eventbus;

import java.util.List;

/**
 * 编辑后的病症名列表
 */
public class IllListEvent {
	public List<String> list;
}
