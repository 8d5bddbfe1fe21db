/*
 * Carries the selected disease names as strings for filtering patients.
 */
package com.rennevan.visit.eventbus;

import java.util.List;

/**
 * 病人筛选选中的病症名
 */
public class PatientSelectEvent {
	public List<String> list;
}
