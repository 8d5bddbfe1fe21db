/*
 * Carries the symptom beans picked in smart selection, set through selectList.
 */
package com.rennevan.visit.eventbus;

import com.rennevan.visit.http.responseBean.IllSelectListResponseBean.IllSelectListInternalResponseBean;

import java.util.List;

/**
 * 智选中选中的病症
 */
public class IllSelectEvent {
	public List<IllSelectListInternalResponseBean> selectList;
}
