/*
 * Doctor profile reply. Its data holds identity and hospital fields and a list of adapts entries.
 * It also has three service groups, dh, tf and zx, that share one pattern: a flag, a float price,
 * detail text and a sid.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

public class NewDocInfoResponseBean extends NewBaseResponseBean {

	public NewDocInfoInternalResponseBean data;
	
	public class NewDocInfoInternalResponseBean{
		/**
		 * Each element pairs a uid with a diskey and disname.
		 */
		public List<NewDocInfoInternalResponseBean1> adapts;
		public String annoucement;
		public String depname;
		public String dhdetail;
		public boolean dhflag;
		/**
		 * Prices are floats, so a value such as 0.1 is stored only approximately.
		 */
		public float dhprice;
		public int dhsid;
		public String docname;
		public String docposition;
		public String docuid;
		public boolean ghdflag;
		public int ghscount;			
		public int ghtcount;	
		public boolean ghuflag;	
		public String hoslevel;	
		public String hosname;
		public String introduce;
		public String realpath;
		public boolean shareflag;
		public String tfdetail;
		public boolean tfflag;
		public float tfprice;
		public int tfsid;
		public String tkey;
		public String zxdetail;
		public boolean zxflag;
		public boolean zxfreeflag;
		public float zxprice;
		public int zxsid;	
	}
	
	public class NewDocInfoInternalResponseBean1{
		public int id;
		public long ctime;
		public String uid;
		public String diskey;
		public String disname;
	}
}
