/*
 * Holds an id, a name and a selection flag for one Listable entry; the flag starts false, and
 * setIsSelected unboxes its Boolean argument, so passing null throws NullPointerException.
 */
package com.torvivel.patienttracker.vo;

import com.torvivel.patienttracker.core.Listable;

public class AssessmentMasterVo implements Listable {

	private int m_nId;
	private String m_sName;
	private boolean m_isSelected = false;
	
	public int getId() {
		return m_nId;
	}
	public boolean getIsSelected() {
		return m_isSelected;
	}
	public String getName() {
		return m_sName;
	}
	public void setId(int m_nId) {
		this.m_nId = m_nId;
	}
	public void setIsSelected(Boolean m_isSelected) {
		this.m_isSelected = m_isSelected;
	}
	public void setName(String m_sName) {
		this.m_sName = m_sName;
	}
	
}
