/*
 * Gson target for a Bl detail reply. Its data object holds several image lists, a Blword file
 * entry, a Zhusudetail entry and the sheyqflag flag.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

public class BlDetailResponseBean extends NewBaseResponseBean {

	public BlDetailInternalResponseBean data;
	
	public class BlDetailInternalResponseBean{
		/**
		 * Most image lists reuse CaseDetailResponseBean.YFImgs; only shedocimgs uses its own
		 * element type, Shedocimgs.
		 */
		public List<CaseDetailResponseBean.YFImgs> blimgs;
		public Blword blword;//有值
		public List<CaseDetailResponseBean.YFImgs> hisimgs;
		public List<Shedocimgs> shedocimgs;
		public boolean sheyqflag;
		public List<CaseDetailResponseBean.YFImgs> shepatimgs;
		public List<CaseDetailResponseBean.YFImgs> yfimgs;
		public Zhusudetail zhusudetail;		
	}
	
	public class Shedocimgs{
		public int id;
		public long ctime;
		public int delflag;
		public int mdetailid;
		public String realpath;
		public String stype;
	}
	
	public class Zhusudetail{
		public int id;
		public long ctime;
		public int delflag;
		public int mdetailid;
		public String realpath;
		public String zhusu;		
	}
	
	/**
	 * A single file entry: name, size and download url.
	 */
	public class Blword{
		public String fname;
		public int fsize;
		public String furl;	
	}
}
