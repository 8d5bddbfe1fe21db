/*
 * Response listing YFImgs records reused from CaseDetailResponseBean.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

/** 病例某一部分已上传的照片 */
public class BlImgListResponseBean extends NewBaseResponseBean {
	public List<CaseDetailResponseBean.YFImgs> data;
}
