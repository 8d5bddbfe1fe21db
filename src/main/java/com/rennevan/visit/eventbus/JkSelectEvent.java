/*
 * Carries the chosen items as plain strings.
 */
package com.rennevan.visit.eventbus;

import java.util.List;

/** 选中的忌口 */
public class JkSelectEvent {
	public List<String> list;
}
