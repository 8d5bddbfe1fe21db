/*
 * Plain client-side row, not a response: a disease label and a checked flag.
 */
package com.rennevan.visit.http.responseBean;

/**
 * 病人筛选的一行: 病症名和是否选中
 */
public class PatientSelectBean {
	public String disease;
	public boolean isChecked;
}
