/*
 * Mutable holder for one lab image entry: an int index that defaults to 0, plus an image name and
 * path that stay null until their setters run.
 */
package com.torvivel.patienttracker.vo;

public class TempLabImageVo
{
	private int m_index;

	private String m_imageName = null;
	
	private String m_imagePath = null;

	public String getImageName()
	{
		return m_imageName;
	}

	public String getImagePath()
	{
		return m_imagePath;
	}

	public void setImageName( String m_imageName )
	{
		this.m_imageName = m_imageName;
	}

	public void setImagePath( String m_imagePath )
	{
		this.m_imagePath = m_imagePath;
	}
	
	public int getIndex()
	{
		return m_index;
	}

	public void setIndex( int m_index )
	{
		this.m_index = m_index;
	}
}
