package com.torvivel.patienttracker.customcontrols;

/**
 * One entry of a QuickAction menu: an action id and its title.
 *
 */
public class ActionItem {

	private int m_actionId;
	private String m_title;

	public ActionItem(int p_actionId, String p_title) {
		m_actionId = p_actionId;
		m_title = p_title;
	}

	public int getActionId() {
		return m_actionId;
	}

	public String getTitle() {
		return m_title;
	}

	public void setTitle(String p_title) {
		m_title = p_title;
	}
}
