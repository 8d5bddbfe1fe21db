/*
 * Pairs a selected disease's key with its display name.
 */
package com.rennevan.visit.bean;

/**
 * 选中的疾病
 */
public class DiseaseSelectModel {
	public String disKey;
	public String disName;
}
