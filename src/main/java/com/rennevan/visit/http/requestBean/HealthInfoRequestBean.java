/*
 * Request bean with three string parameters: allergy, hisdis and lhkeys.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

/**
 * 过敏史, 既往病史, 生活习惯(以逗号分隔的lhkey): 每次提交其中一项
 */
public class HealthInfoRequestBean extends NewBaseRequestBean {
	public String allergy;
	public String hisdis;
	public String lhkeys;
}
