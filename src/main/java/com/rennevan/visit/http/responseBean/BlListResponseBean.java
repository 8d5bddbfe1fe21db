/*
 * List reply; each element carries times, blnumber, wordflag and the same mdetailid field found in
 * the detail entries.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

public class BlListResponseBean extends NewBaseResponseBean {

	public List<BlListInternalResponseBean> data;
	
	public class BlListInternalResponseBean{
		public long blctime;
		public String blnltime;
		public int blnumber;
		public int mdetailid;
		public boolean wordflag;	
	}
}
