/*
 * Response listing diskey, disname and realpath triples, one per entry.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

public class FamousDocHeaderListResponseBean extends NewBaseResponseBean {

	public List<FamousDocHeaderInternalListResponseBean> data;

	public class FamousDocHeaderInternalListResponseBean {
		public String diskey;
		public String disname;
		public String realpath;
	}
}
