/*
 * Mutable record of one patient: an int id and otherwise plain strings for name, contact details,
 * dates, category, notes and activity. Getters and setters only read and write the matching field,
 * with no checks or conversion, so dates and phone numbers stay in whatever text form the caller
 * supplies. Every string field is null until its setter is called.
 */
package com.torvivel.patienttracker.vo;

public class PatientInfoVo
{
	/**
	 * Defaults to 0 until setId is called, so a fresh object cannot be told apart by id from one
	 * explicitly given 0.
	 */
	private int m_nId;
	private String m_sFirstName;
	private String m_sLastName;
	private String m_sGender;
	/**
	 * Date of birth, like the admission date below, is a plain string; comparing two values with
	 * String methods compares characters, not dates.
	 */
	private String m_sDOB;
	private String m_sAddress;
	private String m_sMedicalBackgroundData;
	private String m_sProfilePicturePath;
	private String m_sEmergencyNumber;
	private String m_sEmail;
	private String m_sPhone;
	/**
	 * The category id is held as text, unlike the int id in PatientCategoryVo, so matching the two
	 * needs a conversion on one side, e.g. "3" against 3.
	 */
	private String m_sPatientCategoryId;
	private String m_sPatientCategoryName;
	private String m_sComment;
	private String m_sComplaint;
	private String m_sAdmissionDate;
	private String m_sActivityType;
	private String m_sTimeSpent;
	
	public String getActivityType()
	{
		return m_sActivityType;
	}
	public String getAddress()
	{
		return m_sAddress;
	}
	public String getAdmissionDate()
	{
		return m_sAdmissionDate;
	}
	public String getComment()
	{
		return m_sComment;
	}
	public String getComplaint()
	{
		return m_sComplaint;
	}
	public String getDOB()
	{
		return m_sDOB;
	}
	public String getEmail()
	{
		return m_sEmail;
	}
	public String getEmergencyNumber()
	{
		return m_sEmergencyNumber;
	}
	public String getFirstName()
	{
		return m_sFirstName;
	}
	public String getGender()
	{
		return m_sGender;
	}
	public int getId()
	{
		return m_nId;
	}
	public String getLastName()
	{
		return m_sLastName;
	}
	public String getMedicalBackgroundData()
	{
		return m_sMedicalBackgroundData;
	}
	public String getPatientCategoryId()
	{
		return m_sPatientCategoryId;
	}
	public String getPatientCategoryName()
	{
		return m_sPatientCategoryName;
	}
	public String getPhone()
	{
		return m_sPhone;
	}
	public String getProfilePicturePath()
	{
		return m_sProfilePicturePath;
	}
	public String getTimeSpent()
	{
		return m_sTimeSpent;
	}
	public void setActivityType( String m_sActivityType )
	{
		// Parameters share the field names, so the this. prefix is what makes each setter write
		// the field; without it the parameter would be assigned to itself and the field would stay
		// null.
		this.m_sActivityType = m_sActivityType;
	}
	public void setAddress( String m_sAddress )
	{
		this.m_sAddress = m_sAddress;
	}
	public void setAdmissionDate( String m_sAdmissionDate )
	{
		this.m_sAdmissionDate = m_sAdmissionDate;
	}
	public void setComment( String m_sComment )
	{
		this.m_sComment = m_sComment;
	}
	public void setComplaint( String m_sComplaint )
	{
		this.m_sComplaint = m_sComplaint;
	}
	public void setDOB( String m_sDOB )
	{
		this.m_sDOB = m_sDOB;
	}
	public void setEmail( String m_sEmail )
	{
		this.m_sEmail = m_sEmail;
	}
	public void setEmergencyNumber( String m_sEmergencyNumber )
	{
		this.m_sEmergencyNumber = m_sEmergencyNumber;
	}
	public void setFirstName( String m_sFirstName )
	{
		this.m_sFirstName = m_sFirstName;
	}
	public void setGender( String m_sGender )
	{
		this.m_sGender = m_sGender;
	}
	public void setId( int m_nId )
	{
		this.m_nId = m_nId;
	}
	public void setLastName( String m_sLastName )
	{
		this.m_sLastName = m_sLastName;
	}
	public void setMedicalBackgroundData( String m_sMedicalBackgroundData )
	{
		this.m_sMedicalBackgroundData = m_sMedicalBackgroundData;
	}
	public void setPatientCategoryId( String m_sPatientCategoryId )
	{
		this.m_sPatientCategoryId = m_sPatientCategoryId;
	}
	public void setPatientCategoryName( String m_sPatientCategoryName )
	{
		this.m_sPatientCategoryName = m_sPatientCategoryName;
	}
	public void setPhone( String m_sPhone )
	{
		this.m_sPhone = m_sPhone;
	}
	public void setProfilePicturePath( String m_sProfilePicturePath )
	{
		this.m_sProfilePicturePath = m_sProfilePicturePath;
	}
	public void setTimeSpent( String m_sTimeSpent )
	{
		this.m_sTimeSpent = m_sTimeSpent;
	}
	
}
