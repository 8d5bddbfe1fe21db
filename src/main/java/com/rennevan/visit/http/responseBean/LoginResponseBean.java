/*
 * Login reply whose data is a single string rather than an object.
 */
package com.rennevan.visit.http.responseBean;

public class LoginResponseBean extends NewBaseResponseBean {

    public String data;
}
