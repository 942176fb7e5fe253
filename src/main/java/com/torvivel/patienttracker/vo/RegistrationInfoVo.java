/*
 * Mutable holder for registration data: an int id, an email and a password string, each stored and
 * returned exactly as given, with no checks or transformation.
 */
package com.torvivel.patienttracker.vo;

public class RegistrationInfoVo
{
	private int m_nId;
	private String m_sEmail;
	private String m_sPassword;
	public String getEmail()
	{
		return m_sEmail;
	}
	public int getId()
	{
		return m_nId;
	}
	public String getPassword()
	{
		return m_sPassword;
	}
	public void setEmail( String m_sEmail )
	{
		this.m_sEmail = m_sEmail;
	}
	public void setId( int m_nId )
	{
		this.m_nId = m_nId;
	}
	public void setPassword( String m_sPassword )
	{
		this.m_sPassword = m_sPassword;
	}
	
}
