/*
 * Form fields sent when adding a patient; disease holds the chosen diseases.
 */
package com.rennevan.visit.bean;

import java.util.List;

/**
 * 添加病人时提交的资料
 */
public class AddPatientModel {
	public String name;
	public String phone;
	public String sex;//"M"或"F"
	public String borntime;//"yyyy-M-d"
	public List<String> disease;
}
