/*
 * Holds a single image name, null until setImageName is called.
 */
package com.torvivel.patienttracker.vo;

public class GalleryVo {
	private String m_imageName = null;

	public GalleryVo() {
		super();
	}

	public String getImageName() {
		return m_imageName;
	}

	public void setImageName(String m_imageName) {
		this.m_imageName = m_imageName;
	}
	
}
