/*
 * Selectable list reply. isChecked stays false unless the JSON carries it, so it can hold local
 * selection state.
 */
package com.rennevan.visit.http.responseBean;

import java.util.ArrayList;

public class IllSelectListResponseBean extends NewBaseResponseBean {

	public ArrayList<IllSelectListInternalResponseBean> data;
	
	public class IllSelectListInternalResponseBean{
		public int dcount;
		public int delflag;
		public String disname;
		public boolean isChecked;
	}
}
