/*
 * Second scan-result shape with the same qsact/qsobj layout. Here qsobj carries team fields, three
 * doctor uid entries and the isexist flag.
 */
package com.rennevan.visit.http.responseBean;

import java.io.Serializable;

public class ScanResultInfoResponseBean extends NewBaseResponseBean {

	public ScanResultInfoInternalResponseBean data;
	
	public class ScanResultInfoInternalResponseBean{
		public String qsact;
		public ScanResultInfoInternalResponseBean1 qsobj;
	}
	
	public class ScanResultInfoInternalResponseBean1 implements Serializable{
		/**
		 * A fixed serialVersionUID keeps serialized qsobj copies readable while the fields stay
		 * compatible.
		 */
		private static final long serialVersionUID = 3220931488093403100L;

		public String adocname;
		public String adocuid;
		public String idocname;
		public String idocuid;
		public String irealpath;
		public boolean isexist;
		public String ldocuid;
		public String teamkey;
		public String teamname;
	}
}
