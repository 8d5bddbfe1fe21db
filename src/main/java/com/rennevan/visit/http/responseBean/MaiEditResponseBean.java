/*
 * Response carrying only the inherited status fields.
 */
package com.rennevan.visit.http.responseBean;

public class MaiEditResponseBean extends NewBaseResponseBean {
}
