/*
 * Response whose data is one plain string.
 */
package com.rennevan.visit.http.responseBean;

/**
 * 过敏史或既往病史的内容
 */
public class HealthDetailResponseBean extends NewBaseResponseBean {
	public String data;
}
