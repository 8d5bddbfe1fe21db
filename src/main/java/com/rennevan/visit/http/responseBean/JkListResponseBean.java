/*
 * Response whose data is a plain list of name strings.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

public class JkListResponseBean extends NewBaseResponseBean {
	public List<String> data;//忌口名称
}
