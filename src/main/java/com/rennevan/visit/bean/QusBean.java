/*
 * One questionnaire question with its options. Each Options instance belongs to an enclosing
 * QusBean.
 */
package com.rennevan.visit.bean;

import java.util.List;

/** 问诊单的一个问题及其选项 */
public class QusBean {
	public String dquscont;//问题
	public List<Options> options;

	public class Options {
		public String content;
		public int selected;//1 已选
	}
}
