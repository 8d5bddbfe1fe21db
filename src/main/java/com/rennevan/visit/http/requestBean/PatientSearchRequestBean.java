/*
 * Patient search query for one doctor, paged with the start offset and size fields.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class PatientSearchRequestBean extends NewBaseRequestBean{

	public String docuid;//系列的医生
	public String skey;
	public int size;
	public int start;	// 从第几条开始返回数据，若为0，则从头返回，若为1，跳过第1条，依次类推
	
}
