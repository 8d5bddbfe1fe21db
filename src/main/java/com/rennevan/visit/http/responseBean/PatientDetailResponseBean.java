/*
 * Single-patient reply whose data matches the PatientListInternalResponseBean row field for field.
 * The differences are that patsymptoms uses the local Patsymptoms type and there is no
 * localPatsymptoms string. Converting between the two is therefore a plain field copy.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

public class PatientDetailResponseBean extends NewBaseResponseBean {
	
	public PatientDetailInternalResponseBean data;

	public class PatientDetailInternalResponseBean{		
		public String bdocuid;//"dd5217213b268bf298"
		public long borntime;//662109102000
		public String code;//"0"
		public long ctime;//1449647078
		public String depkey;//"10004eee7411a5a7ca"
		public String depname;//"治未病中心"
		public String diskey;//""
		public String disname;//""
		public String firstpy;//""
		public String hoskey;//"8660ede890f1551833"
		public String hosname;//"天坛医院"
		public long id;
		public String identifyid;
		public String introduce;//""
		public boolean isChecked;//true
		public String location;
		public String name;
		public List<Patsymptoms> patsymptoms;
		public String pwd;
		public String realpath;//""
		public String regisid;//""
		public String sex;//""
		public boolean starflag;//false
		public String type;//""
		public String uid;//""
	}
	
	/**
	 * Same six fields as PatientListInternalResponseBean1.
	 */
	public class Patsymptoms{
		public long ctime;//1449647078
		public int delflag;//1
		public String diskey;//"1100000115"
		public String disname;//"亚健康"
		public String docuid;//"dd5217213b268bf298"
		public String uid;//"4fdf4680790dc41d4f"
	}

}
