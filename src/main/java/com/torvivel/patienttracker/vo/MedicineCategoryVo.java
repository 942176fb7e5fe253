/*
 * Holds a medicine category name, an id and an assigned flag for one Listable entry.
 */
package com.torvivel.patienttracker.vo;

import com.torvivel.patienttracker.core.Listable;

public class MedicineCategoryVo implements Listable {
	private String m_sCategoryName;
	private int m_nId;
	/**
	 * Defaults to false; setIsAssigned unboxes its Boolean argument, so a null there throws
	 * NullPointerException.
	 */
	private boolean m_isAssigned;
	
	public String getCategoryName() {
		return m_sCategoryName;
	}
	public int getId() {
		return m_nId;
	}
	public boolean getIsAssigned() {
		return m_isAssigned;
	}
	public void setCategoryName(String m_sCategoryName) {
		this.m_sCategoryName = m_sCategoryName;
	}
	public void setId(int m_nId) {
		this.m_nId = m_nId;
	}
	public void setIsAssigned(Boolean m_isAssigned) {
		this.m_isAssigned = m_isAssigned;
	}
	
}
