/*
 * Holds a name with assigned and selected flags, both false by default, for one Listable entry.
 */
package com.torvivel.patienttracker.vo;

import com.torvivel.patienttracker.core.Listable;

public class BindDataVo implements Listable {

	private boolean m_isAssigned = false;
	private boolean m_isSelected = false;
	private String m_sName;

	public boolean getAssigned() {
		return m_isAssigned;
	}

	public boolean getIsSelected() {
		return m_isSelected;
	}

	public String getName() {
		return m_sName;
	}

	/**
	 * Both setters take Boolean and unbox it, so a null argument throws NullPointerException.
	 */
	public void setAssigned(Boolean m_isAssigned) {
		this.m_isAssigned = m_isAssigned;
	}

	public void setIsSelected(Boolean m_isSelected) {
		this.m_isSelected = m_isSelected;
	}

	public void setName(String m_sName) {
		this.m_sName = m_sName;
	}

}
