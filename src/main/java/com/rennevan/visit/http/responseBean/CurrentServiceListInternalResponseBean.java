/*
 * Serializable record for one order between a buyer and a seller. Buyer and seller each have
 * parallel fields for uid, name, hospital key, department key and image path. It does not extend
 * NewBaseResponseBean, so it cannot be the responseClass of an HttpExecutor call, whose listener
 * casts to that type.
 */
package com.rennevan.visit.http.responseBean;

import java.io.Serializable;

public class CurrentServiceListInternalResponseBean implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized copies readable across builds as long as the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 667429284437830459L;

	public int id;
	public String oid;//"1020"
	public String stype;//"BTc"
	public String stypename;//"调理方案"
	public long ctime;//	1448872154
	public long buyerwtime;//1448872160
	public long sellerstime;//1448872164
	public String seller;
	public String sellername;
	public String sellerhos;//"8660ede890f1551833"
	public String sellerdep;//"10004eee7411a5a7ca"
	public String buyer;
	public String buyername;
	public String buyerhos;//"8660ede890f1551833"
	public String buyerdep;//"10004eee7411a5a7ca"
	public boolean docsflag;//false
	public int status;//	1
	public String statusdescs;//"买方暂未授权医生资料"
	public String buyerdis;//"疾病"
	public int delflag;//	1
	public String sellerrealpath;
	public String buyerrealpath;
	public String content;//"哈哈哈哈哈..."

}
