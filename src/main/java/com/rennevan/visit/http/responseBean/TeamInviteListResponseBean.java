/*
 * Response listing invitations with id, teamkey, teamname and idocname.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

/**
 * 医生收到的待处理的团队邀请
 */
public class TeamInviteListResponseBean extends NewBaseResponseBean {
	public List<TeamInviteBean> data;

	public class TeamInviteBean {
		public int id;
		public String teamkey;
		public String teamname;
		public String idocname;//邀请人
	}
}
