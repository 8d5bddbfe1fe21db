/*
 * Response listing Lhabits entries reused from UserInfoResponseBean.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

public class LhabitsListResponseBean extends NewBaseResponseBean {
	public List<UserInfoResponseBean.Lhabits> data;
}
