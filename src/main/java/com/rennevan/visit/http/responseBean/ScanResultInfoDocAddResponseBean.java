/*
 * Scan-result reply. Its data pairs a qsact string with a qsobj object that holds doctor,
 * hospital, department and disease keys and names. Only the qsobj type implements Serializable.
 */
package com.rennevan.visit.http.responseBean;

import java.io.Serializable;

public class ScanResultInfoDocAddResponseBean extends NewBaseResponseBean {

	public ScanResultInfoDocAddInternalResponseBean data;
	
	public class ScanResultInfoDocAddInternalResponseBean{
		public String qsact;
		public ScanResultInfoDocAddInternalResponseBean1 qsobj;
	}
	
	public class ScanResultInfoDocAddInternalResponseBean1 implements Serializable{
		/**
		 * A fixed serialVersionUID keeps serialized qsobj copies readable while the fields stay
		 * compatible.
		 */
		private static final long serialVersionUID = 2715527740845569147L;

		public String depkey;
		public String depname;
		public String diskey;
		public String disname;
		public String docname;
		public String docuid;
		public String drealpath;
		public String hoskey;
		public String hosname;
	}
}
