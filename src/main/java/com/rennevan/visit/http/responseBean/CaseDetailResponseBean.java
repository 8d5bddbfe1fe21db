/*
 * Response whose data is one detail record. YFImgs is a static nested type that
 * BlImgListResponseBean reuses for its image list.
 */
package com.rennevan.visit.http.responseBean;

/** 挂号病例详情 */
public class CaseDetailResponseBean extends NewBaseResponseBean {

	public CaseDetailInternalResponseBean data;

	public class CaseDetailInternalResponseBean {
		public int id;
		public long ctime;
		public String patname;
		public String disname;
		/** 病人的病情描述 */
		public String descs;
		/** 脉象, 未填写时为空 */
		public String mai;
	}

	/** 病例中的一张照片, realpath 由 MAP_URL 取图 */
	public static class YFImgs {
		public int id;
		public long ctime;
		public int delflag;
		public int mdetailid;
		public String realpath;
		public String stype;
	}
}
