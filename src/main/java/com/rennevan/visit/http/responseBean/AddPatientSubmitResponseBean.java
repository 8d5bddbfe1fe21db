/*
 * Response carrying only the inherited status fields, with no data.
 */
package com.rennevan.visit.http.responseBean;

public class AddPatientSubmitResponseBean extends NewBaseResponseBean {
}
