/*
 * Response listing Team entries reused from UserInfoResponseBean.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

public class TeamListlResponseBean extends NewBaseResponseBean {
	public List<UserInfoResponseBean.Team> data;
}
