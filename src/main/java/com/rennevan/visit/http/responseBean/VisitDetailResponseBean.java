/*
 * Response whose data is a list of QusBean entries.
 */
package com.rennevan.visit.http.responseBean;

import com.rennevan.visit.bean.QusBean;

import java.util.List;

public class VisitDetailResponseBean extends NewBaseResponseBean {
	public List<QusBean> data;
}
