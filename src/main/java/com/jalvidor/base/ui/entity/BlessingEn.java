/*
 * Public-field data for one entry in BirthdayBlessEn's birth_list; serialVersionUID is fixed at 1,
 * so Java serialization does not derive one from the class layout.
 */
package com.jalvidor.base.ui.entity;

import com.jalvidor.base.base.BaseEn;

import java.io.Serializable;

/**
 * 祝福Item
 *
 */
public class BlessingEn extends BaseEn implements Serializable {

	private static final long serialVersionUID = 1L;

	public long index;
	public int staff_id;
	public String staff_name;
	public String dept_name;
	public String header_url;
	public boolean has_blessed;
	public int blessing_count;
}
