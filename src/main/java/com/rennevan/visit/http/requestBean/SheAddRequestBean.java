/*
 * Request bean tying two uuid strings, suuid and tuuid, to an oid.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class SheAddRequestBean extends NewBaseRequestBean {
	public String oid;
	public String suuid;//舌质
	public String tuuid;//舌苔
}
