/*
 * Request body naming the patient by patuid, along with bdocuid and the new disease list.
 */
package com.rennevan.visit.bean;

import java.util.List;

/**
 * 更新病人病症时提交的内容
 */
public class UpdatePatientDiseaseModel {
	public String patuid;
	public String bdocuid;
	public List<String> disease;
}
