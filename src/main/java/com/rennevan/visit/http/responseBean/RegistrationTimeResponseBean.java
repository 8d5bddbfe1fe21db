/*
 * Response listing slots, each with an id, ghtime text and a remain count.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

public class RegistrationTimeResponseBean extends NewBaseResponseBean {

	public List<RegistrationTimeItemBean> data;

	public class RegistrationTimeItemBean {
		public int id;
		public String ghtime;//就诊时间
		public int remain;//剩余号数
	}
}
