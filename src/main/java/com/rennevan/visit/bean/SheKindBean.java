/*
 * One kind of tongue body or coating, with id, name and summary. It is serializable with a fixed
 * version id.
 */
package com.rennevan.visit.bean;

import java.io.Serializable;

/** 舌质或舌苔的一种 */
public class SheKindBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public String uuid;
	public String name;
	public String summary;
}
