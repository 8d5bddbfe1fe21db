/*
 * Response whose data object holds one zhusu string.
 */
package com.rennevan.visit.http.responseBean;

public class ZhusuGetResponseBean extends NewBaseResponseBean {

	public ZhusuGetInternalResponseBean data;

	public class ZhusuGetInternalResponseBean {
		public String zhusu;//主诉
	}
}
