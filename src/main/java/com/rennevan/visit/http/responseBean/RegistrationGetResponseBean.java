/*
 * Response whose data holds an integer id, an oid and a finishflag.
 */
package com.rennevan.visit.http.responseBean;

public class RegistrationGetResponseBean extends NewBaseResponseBean {

	public RegistrationGetInternalResponseBean data;

	public class RegistrationGetInternalResponseBean {
		public int id;//问诊单ID
		public String oid;
		public int finishflag;//1 已填写调理方案
	}
}
