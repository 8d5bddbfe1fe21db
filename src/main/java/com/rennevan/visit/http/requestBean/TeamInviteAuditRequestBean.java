/*
 * Request bean carrying one integer id parameter.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

/**
 * 接受或拒绝团队邀请
 */
public class TeamInviteAuditRequestBean extends NewBaseRequestBean {
	public int id;//邀请id
}
