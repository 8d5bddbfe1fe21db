package com.rennevan.visit.http.responseBean;

import java.io.Serializable;

/** Serializable because its inner bean travels as an extra. */
public class MyServiceDetailResponseBean extends NewBaseResponseBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public MyServiceDetailInternalResponseBean data;

	public class MyServiceDetailInternalResponseBean implements Serializable {
		private static final long serialVersionUID = 1L;

		public String sname;//服务名称
		public int price;//价格(元), 0为免费
		public boolean oflag;//已开启
	}
}
