/*
 * Patient row used both for JSON parsing and as the local ORMLite table
 * PatientListInternalResponseBean. Every annotated field is a column named after the field.
 */
package com.rennevan.visit.http.responseBean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

@DatabaseTable(tableName = "PatientListInternalResponseBean")
public class PatientListInternalResponseBean {

	@DatabaseField
	public String bdocuid;//"e535c07a8cd2905169"
	@DatabaseField
	public long borntime;//635203817000
	@DatabaseField
	public String code;//"0"
	@DatabaseField
	public long ctime;//1449196292
	@DatabaseField
	public String depkey;//"1000075bccb4a4ca43"
	@DatabaseField
	public String depname;//"玄武医院"
	@DatabaseField
	public String diskey;//"1100000119"
	@DatabaseField
	public String disname;//"泄泻"
	@DatabaseField
	public String firstpy;//""
	@DatabaseField
	public String hoskey;//"8660ede890f1551833"
	@DatabaseField
	public String hosname;//"天坛医院"
	/**
	 * No field is marked as id, so id here is an ordinary column. ORMLite's id-based DAO calls
	 * such as update, refresh or deleteById can't be used on this table.
	 */
	@DatabaseField
	public long id;//223419757178349
	@DatabaseField
	public String identifyid;
	@DatabaseField
	public String introduce;//"求取好评"
	/**
	 * Local selection state is stored as a column too, so it survives a reload from the table.
	 */
	@DatabaseField
	public boolean isChecked;//true 选择框翻转 点了选中  再点了取消
	@DatabaseField
	public String location;//"玄武区"
	@DatabaseField
	public String name;
	/**
	 * This field has no annotation, so ORMLite neither stores nor loads it. Rows read back from
	 * the table have patsymptoms null until it is rebuilt from localPatsymptoms.
	 */
	public List<PatientListInternalResponseBean1> patsymptoms;
	@DatabaseField
	public String localPatsymptoms;//将 List<PatientListInternalResponseBean1> patsymptoms 转换成json字符串存入本地
	@DatabaseField
	public String pwd;
	@DatabaseField
	public String realpath;//""
	@DatabaseField
	public String regisid;//""
	@DatabaseField
	public String sex;//"女"
	@DatabaseField
	public boolean starflag;//false
	@DatabaseField
	public String type;//""
	@DatabaseField
	public String uid;//"bf35b43de00432f9bf"
}
