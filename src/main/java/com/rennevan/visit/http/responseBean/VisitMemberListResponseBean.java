/*
 * Member list reply. When the JSON omits realpath, Gson leaves it null, so readers must check it
 * before use.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

public class VisitMemberListResponseBean extends NewBaseResponseBean {

	public List<VisitMemberListInternalResponseBean> data;
	
	public class VisitMemberListInternalResponseBean{
		public String name;//姓名
		public int status;//状态	1
		public String uid;//用户UID	"ac81bfc9ff45ba217b"
		public String realpath;//头像路径（如果有图片才返回，没图片不返回）	
	}
}
