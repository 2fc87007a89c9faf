/*
 * Profile data for one user, held entirely in public String fields with gold included, so the
 * reader must parse any numeric values; Serializable lets it pass through Java serialization.
 */
package com.jalvidor.base.ui.entity;

import com.jalvidor.base.base.BaseEn;

import java.io.Serializable;

public class UserInfoEn extends BaseEn implements Serializable {

	public String header_url;
	public String account_code;
	public String person_name;
	public String gold;
	public String dept_name;
	public String sex;
	public String position_name;
	public String birthday;
	public String binded_email;
	public String binded_mobile_phone;
	public String personal_signature;

	public String level_name;
	public String post_name;
	public String marital_status;
	public String staff_code;
}
