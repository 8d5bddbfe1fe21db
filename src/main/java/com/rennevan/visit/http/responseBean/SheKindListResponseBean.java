/*
 * Response whose data is a list of SheKindBean entries.
 */
package com.rennevan.visit.http.responseBean;

import com.rennevan.visit.bean.SheKindBean;

import java.util.List;

public class SheKindListResponseBean extends NewBaseResponseBean {
	public List<SheKindBean> data;
}
