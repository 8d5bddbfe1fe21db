package com.rennevan.visit.http.responseBean;

import com.rennevan.visit.bean.SheKindBean;

import java.io.Serializable;

/** Serializable because its inner bean travels as an extra. */
public class SheMarkResponseBean extends NewBaseResponseBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public SheMarkInternalResponseBean data;

	public class SheMarkInternalResponseBean implements Serializable {
		private static final long serialVersionUID = 1L;

		public SheKindBean skind;//舌质
		public SheKindBean tkind;//舌苔
	}
}
