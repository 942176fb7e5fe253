/*
 * Mutable record of one purchasable item: an int id, a name, a description, a price kept as text
 * and a purchased marker kept as an int.
 */
package com.torvivel.patienttracker.vo;

public class PurchaseMasterVo
{
	private int m_nId;
	private String m_sName;
	private String m_sDescription;
	/**
	 * The price is stored as text, so any arithmetic on it needs parsing by the caller; the
	 * purchased marker below defaults to 0 until set.
	 */
	private String m_sPrice;
	private int m_nIsPurchased;
	public String getDescription()
	{
		return m_sDescription;
	}
	public int getId()
	{
		return m_nId;
	}
	public int getIsPurchased()
	{
		return m_nIsPurchased;
	}
	public String getName()
	{
		return m_sName;
	}
	public String getPrice()
	{
		return m_sPrice;
	}
	public void setDescription( String m_sDescription )
	{
		this.m_sDescription = m_sDescription;
	}
	public void setId( int m_nId )
	{
		this.m_nId = m_nId;
	}
	public void setIsPurchased( int m_nIsPurchased )
	{
		this.m_nIsPurchased = m_nIsPurchased;
	}
	public void setName( String m_sName )
	{
		this.m_sName = m_sName;
	}
	public void setPrice( String m_sPrice )
	{
		this.m_sPrice = m_sPrice;
	}
	
}
