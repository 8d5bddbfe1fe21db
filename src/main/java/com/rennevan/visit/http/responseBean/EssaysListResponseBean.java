/*
 * Response listing entries with content, location, two image paths, preformatted weekday and time
 * strings, an integer day and tagflag.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

public class EssaysListResponseBean extends NewBaseResponseBean {

	public List<EssaysListInternalResponseBean1> data;

	public class EssaysListInternalResponseBean1 {
		public int id;
		public String content;
		public String location;
		public String imgrealpath;//图片
		public String wrealpath;//天气图标
		public String weekname;//周几
		public String datehm;//时:分
		public int datedd;//日
		public boolean tagflag;
	}
}
