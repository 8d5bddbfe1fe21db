/*
 * Response whose data object holds one pulse string.
 */
package com.rennevan.visit.http.responseBean;

public class PulseGetResponseBean extends NewBaseResponseBean {

	public PulseGetInternalResponseBean data;

	public class PulseGetInternalResponseBean {
		public String pulse;//是否把脉
	}
}
