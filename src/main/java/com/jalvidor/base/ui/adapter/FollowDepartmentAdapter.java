/*
 * Supplies the list of followed departments, headed by fixed entries. A company-wide item with id
 * 0 sits at index 0, and an "all followed" item with id -1 sits at index 1 when the MomentManager
 * reports more than one department. setDepartments rebuilds the whole list around those entries,
 * while updateDepartment edits it in place and keeps the id -1 entry in step with the manager's
 * count. Rows show only the department name, cached through DepartmentViewHolder.
 */
package com.jalvidor.base.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvidor.base.common.entity.Department;
import com.jalvidor.base.manager.MomentManager;
import com.jalvidor.lib.base.BaseApplication;
import com.jalvidor.luye.R;

import java.util.ArrayList;
import java.util.List;

public class FollowDepartmentAdapter extends BaseAdapter {
	private Context context = null;
	private List<Department> departments = null;
	
	public FollowDepartmentAdapter(Context context) {
		this.context = context;
		departments = new ArrayList<Department>();
		
		// The company entry is added from construction, so the list is never empty before
		// setDepartments.
		addDefaultItems();
	}

	public void setDepartments(List<Department> departments){
		this.departments.clear();
		addDefaultItems();
		this.departments.addAll(departments);
	}

	/**
	 * Inserting at index 0 twice leaves the company item first and the id -1 item second.
	 */
	private void addDefaultItems(){
		MomentManager momentManager = (MomentManager) BaseApplication.getInstance().getAppRuntime().getManager(2);
		if (momentManager.getDepartmentCount()>1) {
			Department department = new Department();
			department.id= -1;
			department.name =context.getString(R.string.all_focus_department);
			departments.add(0, department);
		}
		Department companyDep = new Department();
		companyDep.id= 0;
		companyDep.name = context.getString(R.string.community_company);
		departments.add(0, companyDep);
	}

	/**
	 * Type 2 appends the department; any other type removes it.
	 */
	public void updateDepartment(Department department, int type){
		if(type == 2){
			departments.add(department);
		}else {
			departments.remove(department);
		}
		// 我的关注
		MomentManager momentManager = (MomentManager) BaseApplication.getInstance().getAppRuntime().getManager(2);
		// A fresh object with id -1 is built for contains and remove, so matching the existing
		// entry rests on Department.equals.
		Department allDepartment = new Department();
		allDepartment.id = -1;
		allDepartment.name = context.getString(R.string.all_focus_department);
		if (momentManager.getDepartmentCount()>1) {
			if(!departments.contains(allDepartment))
				departments.add(1, allDepartment);
		}else {
			departments.remove(allDepartment);
		}
	}

	@Override
	public int getCount() {
		return departments != null ? departments.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (departments != null  && departments.size() > position) ? departments.get(position) : null;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DepartmentViewHolder holder;
		if (convertView == null) {
			holder = new DepartmentViewHolder(this);
			// Inflated with no parent, so the root's layout_ attributes from the row layout are
			// not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.follow_department_item, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_department_name);
            convertView.setTag(holder);
        } else {
			holder = (DepartmentViewHolder) convertView.getTag();
        }
		Department department = (Department) getItem(position);
		if (department != null) {
			holder.nameView.setText(department.name);
		}
		return convertView;
	}
}
