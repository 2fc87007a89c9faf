/*
 * Stores one search keyword as an ORMLite row in table SCSearchHistoryEn, with its search time and
 * user id.
 */
package com.jalvidor.base.ui.entity;

import com.jalvidor.base.base.BaseEn;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "SCSearchHistoryEn")
public class SearchHistoryEn extends BaseEn{
	/**
	 * generatedId lets the database assign id on insert, so leave it unset for new rows.
	 */
	@DatabaseField(generatedId = true)
	public int id;
	@DatabaseField
	public String keyWord; //关键字 
	@DatabaseField
	public long time; // 记录搜索时间
	@DatabaseField
	public String userId; //user的id
	
}
