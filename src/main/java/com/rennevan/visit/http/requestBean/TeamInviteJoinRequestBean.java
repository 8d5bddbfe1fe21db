/*
 * Request bean carrying one string parameter, teamkey.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class TeamInviteJoinRequestBean extends NewBaseRequestBean {

	public String teamkey;//要加入的团队key
}
