/*
 * Response listing steps, each with title, content, ctime and an integer flag.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

public class ProcessResponseBean extends NewBaseResponseBean {

	public List<ProcessItemBean> data;

	public class ProcessItemBean {
		public String title;//步骤
		public String content;
		public long ctime;
		public int flag;//1-已完成
	}
}
