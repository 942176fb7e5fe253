/*
 * Mutable patient-category entry: an int id, a name and selected/assigned flags that start false;
 * implementing Listable lets it be passed where that type is expected.
 */
package com.torvivel.patienttracker.vo;

import com.torvivel.patienttracker.core.Listable;

public class PatientCategoryVo implements Listable
{
	private int m_nId;
	private String m_sPatientCategoryName;
	private boolean m_isSelected = false;
	private boolean m_isAssigned = false;
	
	public int getId()
	{
		return m_nId;
	}
	public void setId( int nId )
	{
		m_nId = nId;
	}
	public String getPatientCategoryName()
	{
		return m_sPatientCategoryName;
	}
	public void setPatientCategoryName( String sPatientCategoryName )
	{
		m_sPatientCategoryName = sPatientCategoryName;
	}
	public boolean getIsSelected()
	{
		return m_isSelected;
	}
	/**
	 * The Boolean argument is unboxed into a primitive field, so passing null throws
	 * NullPointerException; setIsAssigned behaves the same way.
	 */
	public void setIsSelected( Boolean isSelected )
	{
		m_isSelected = isSelected;
	}
	public boolean getIsAssigned()
	{
		return m_isAssigned;
	}
	public void setIsAssigned( Boolean isAssigned )
	{
		m_isAssigned = isAssigned;
	}
}
