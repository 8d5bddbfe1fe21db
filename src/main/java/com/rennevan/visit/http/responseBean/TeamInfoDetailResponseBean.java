/*
 * Team detail reply; data is one team identified by tkey, with ldocuid and iflag as sent.
 */
package com.rennevan.visit.http.responseBean;

public class TeamInfoDetailResponseBean extends NewBaseResponseBean{

	public TeamInfoDetailInternalResponseBean data;
	
	public class TeamInfoDetailInternalResponseBean{
		public int id;
		public boolean iflag;
		public String ldocuid;
		public String realpath;
		public String tdes;
		public String tkey;
		public String tname;
	}
}
