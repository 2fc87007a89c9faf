/*
 * Basic staff record with two int ids, staff_id and id, plus name, department and header_url
 * strings.
 */
package com.jalvidor.base.ui.entity;

import com.jalvidor.base.base.BaseEn;

public class StaffEn extends BaseEn {

	public int staff_id;
	public int id;
	public String staff_name;
	public String dept_name;
	public String header_url;
}
