/*
 * Client-side row pairing a name with a checked flag; it has no base response fields.
 */
package com.rennevan.visit.http.responseBean;

public class JkSelectBean {
	public String jkName;
	public boolean isChecked;
}
