/*
 * Symptom entry held in PatientListInternalResponseBean.patsymptoms; it is a plain class, not an
 * ORMLite table.
 */
package com.rennevan.visit.http.responseBean;

public class PatientListInternalResponseBean1 {

	public long ctime;//1449196293
	public int delflag;//1
	public String diskey;//"1100000109"
	public String disname;//"泌尿外科"
	public String docuid;//"ac84423be27b48dc07"
	public String uid;//"734480a6717009e4c1"
}
