package com.jalvidor.base.common.entity;

/**
 * A department shown as a row of the department tree.
 */
public class DepartmentItem extends Department {
}
