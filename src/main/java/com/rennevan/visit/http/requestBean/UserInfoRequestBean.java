/*
 * Request body that names the user through its single uid field.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class UserInfoRequestBean extends NewBaseRequestBean{

	public String uid;//手机号
}
