/*
 * Mutable holder for one medicine row: a numeric id, its category id, a name and two separate
 * category-name strings, plus two flags. Setters only store what they are given; nothing checks or
 * links the fields, so setting one category name leaves the other unchanged.
 */
package com.torvivel.patienttracker.vo;

public class MedicineDetailsVo
{
	private int m_nId;
	private int m_nMedicineCategoryId;
	private String m_sName;
	private String m_sCategoryName;
	private String m_sMedicineCategoryName;
	/**
	 * Both flags stay false on a new instance until a caller sets them, so a row that was never
	 * touched reads as neither selected nor assigned.
	 */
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
	
	public int getMedicineCategoryId()
	{
		return m_nMedicineCategoryId;
	}
	
	public void setMedicineCategoryId( int nMedicineCategoryId )
	{
		m_nMedicineCategoryId = nMedicineCategoryId;
	}
	
	public String getName()
	{
		return m_sName;
	}
	
	public void setName( String sName )
	{
		m_sName = sName;
	}

	public String getCategoryName()
	{
		return m_sCategoryName;
	}

	public void setCategoryName( String m_sCategoryName )
	{
		this.m_sCategoryName = m_sCategoryName;
	}

	public String getMedicineCategoryName()
	{
		return m_sMedicineCategoryName;
	}

	public void setMedicineCategoryName( String m_sMedicineCategoryName )
	{
		this.m_sMedicineCategoryName = m_sMedicineCategoryName;
	}

	public boolean getSelected()
	{
		return m_isSelected;
	}

	public void setSelected( boolean m_isSelected )
	{
		this.m_isSelected = m_isSelected;
	}

	public boolean getAssigned()
	{
		return m_isAssigned;
	}

	public void setAssigned( boolean m_isAssigned )
	{
		this.m_isAssigned = m_isAssigned;
	}
}
