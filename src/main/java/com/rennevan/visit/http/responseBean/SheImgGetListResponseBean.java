/*
 * Response listing objects that each wrap one realpath string.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

public class SheImgGetListResponseBean extends NewBaseResponseBean {

	public List<SheImgGetListInternalResponseBean> data;

	public class SheImgGetListInternalResponseBean {
		public String realpath;//图片ID
	}
}
