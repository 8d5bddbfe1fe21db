/*
 * Reply wrapper whose data is one order. It uses the same buyer and seller keys as
 * CurrentServiceListInternalResponseBean, with buyeroflag and selleroflag in place of docsflag and
 * the image paths.
 */
package com.rennevan.visit.http.responseBean;

public class DoctorPayResponseBean extends NewBaseResponseBean {

	public DoctorPayInternalResponseBean data;
	
	public class DoctorPayInternalResponseBean{
		public int id;
		public String oid;//: "1024",
		public String stype;//: "BTc",
		public String stypename;//: "调理方案",
		public long ctime;//: 1448879611,
		public long buyerwtime;//: 1448879629,
		public long sellerstime;//: 1448879635,
		public String seller;
		public String sellername;
		public String sellerhos;//: "8660ede890f1551833",
		public String sellerdep;//: "10004eee7411a5a7ca",
		public String buyer;
		public String buyername;
		public String buyerhos;//: "8660ede890f1551833",
		public String buyerdep;//: "10004eee7411a5a7ca",
		public boolean buyeroflag;//: false,
		public boolean selleroflag;//: true,
		/**
		 * Carries the order state as both a numeric status and the statusdescs text.
		 */
		public int status;//: 1,
		public String statusdescs;//: "买家尚未付款，请等待或提醒买家付款",
		public String buyerdis;//: "疾病",
		public int delflag;//: 1
	}
}
