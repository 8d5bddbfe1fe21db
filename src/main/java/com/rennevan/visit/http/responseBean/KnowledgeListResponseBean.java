/*
 * List reply of articles. Each article holds counts, flags and a list of Realpath entries, and
 * each entry has its own id, kid and ctime.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

public class KnowledgeListResponseBean extends NewBaseResponseBean {

	public List<KnowledgeListInternalResponseBean> data;
	
	public class KnowledgeListInternalResponseBean{
		public int id;
		public List<Realpath> realpath;
		public long ctime;
		public int pflag;
		public int pnumber;
		public int rflag;
		public int rnumber;
		public String rurl;
		public int scope;//(0-推荐、1-公开、2-个人
		public String summary;
		public String title;
		
	}
	
	public class Realpath{
		public int id;
		public int kid;
		public long ctime;
		public String realpath;
	}
}
