/*
 * Response listing rows of uid, name, realpath, hosname, depname and docposition strings.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

public class DoctorListResponseBean extends NewBaseResponseBean {

	public List<DoctorItemBean> data;

	public class DoctorItemBean {
		public String uid;
		public String name;
		public String realpath;
		public String hosname;
		public String depname;
		public String docposition;
	}
}
