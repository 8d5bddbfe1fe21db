/*
 * Response listing id, name and summary rows, which YfRecommendFragment adds to its list one page
 * at a time.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

public class YfRecommendResponseBean extends NewBaseResponseBean {

	public List<YfItemBean> data;

	public class YfItemBean {
		public int id;
		public String name;//处方名称
		public String summary;
	}
}
