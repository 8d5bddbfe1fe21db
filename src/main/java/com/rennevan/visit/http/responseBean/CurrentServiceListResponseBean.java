/*
 * Response whose data is a list of CurrentServiceListInternalResponseBean entries.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

public class CurrentServiceListResponseBean extends NewBaseResponseBean {
	public List<CurrentServiceListInternalResponseBean> data;
}
