package com.rennevan.visit.http.responseBean;

/** 病例的病症描述, 未填写时 data 为空 */
public class BlZhusuResponseBean extends NewBaseResponseBean {
	public BlDetailResponseBean.Zhusudetail data;
}
