package com.torvivel.patienttracker.customcontrols;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torvivel.patienttracker.common.CommonUtility;

import java.util.ArrayList;

/**
 * A popup menu of titled action items, shown under an anchor view. A pick dismisses the popup and
 * reports the item's action id to the listener.
 *
 */
public class QuickAction {

	/**
	 * Receives the picked item: its position in the menu and its action id.
	 */
	public interface OnActionItemClickListener {
		void onItemClick(QuickAction source, int pos, int actionId);
	}

	private Context m_context;
	private ArrayList<ActionItem> m_actionItems = new ArrayList<ActionItem>();
	private OnActionItemClickListener m_listener;
	private PopupWindow m_popupWindow;

	/**
	 * @param p_orientation only a vertical list is built, whatever is passed.
	 */
	public QuickAction(Context p_context, int p_orientation) {
		m_context = p_context;
	}

	public void addActionItem(ActionItem p_actionItem) {
		m_actionItems.add(p_actionItem);
	}

	/**
	 * Returns the added item with this action id, or null.
	 */
	public ActionItem getActionItem(int p_actionId) {
		for (ActionItem l_item : m_actionItems) {
			if (l_item.getActionId() == p_actionId) {
				return l_item;
			}
		}
		return null;
	}

	/**
	 * Renames the item with this action id; an item that is not in the menu is ignored.
	 */
	public void setTitle(int p_actionId, ActionItem p_actionItem, String p_title) {
		if (p_actionItem != null && p_actionItem.getActionId() == p_actionId) {
			p_actionItem.setTitle(p_title);
		}
	}

	public void setOnActionItemClickListener(OnActionItemClickListener p_listener) {
		m_listener = p_listener;
	}

	public void show(View p_anchor) {
		LinearLayout l_list = new LinearLayout(m_context);
		l_list.setOrientation(LinearLayout.VERTICAL);
		l_list.setBackgroundColor(Color.WHITE);
		int l_padding = (int) CommonUtility.convertDpToPx(m_context, 10.0f);
		for (int i = 0; i < m_actionItems.size(); i++) {
			final int l_position = i;
			final ActionItem l_item = m_actionItems.get(i);
			TextView l_tvTitle = new TextView(m_context);
			l_tvTitle.setText(l_item.getTitle());
			l_tvTitle.setTextColor(Color.BLACK);
			l_tvTitle.setPadding(l_padding, l_padding, l_padding, l_padding);
			l_tvTitle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					m_popupWindow.dismiss();
					if (m_listener != null) {
						m_listener.onItemClick(QuickAction.this, l_position, l_item.getActionId());
					}
				}
			});
			l_list.addView(l_tvTitle);
		}
		m_popupWindow = new PopupWindow(l_list, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		m_popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		m_popupWindow.setOutsideTouchable(true);
		m_popupWindow.showAsDropDown(p_anchor);
	}
}
