/*
 * Bundles the request options and body so the knowledge page can send the like request itself.
 */
package com.rennevan.visit.eventbus;

import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.http.requestBean.KnowledgeReadRequestBean;

/**
 * 知识列表里点了赞: 由知识页发出点赞请求
 */
public class KnowledgePraiseRequestEvent {
	public ConfigOption configOption;
	public KnowledgeReadRequestBean requestBean;
}
