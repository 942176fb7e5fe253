/*
 * Shows medicine items grouped under header strings in an ExpandableListView. Each group position
 * is resolved to a header, then through the hashtable to that header's list of MedicineDetailsVo,
 * then to the child. Child rows show the name and category, show an arrow when the item is
 * selected, and use the primary colour when it is assigned. Every group expands as its header is
 * drawn. selectAllItems copies children into, or removes them from, the shared list
 * Constants.m_schdarr, which the constructor resets.
 */
package com.torvivel.patienttracker.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvivel.patient_track.R;
import com.torvivel.patienttracker.common.Constants;
import com.torvivel.patienttracker.vo.MedicineDetailsVo;

import java.util.ArrayList;
import java.util.Hashtable;

public class ScheduleMedicineExpandListAdapter extends BaseExpandableListAdapter {
	private Context m_context = null;
	private ArrayList<String> m_medicineGroupHeader = null;
	/**
	 * Keyed by the strings in m_medicineGroupHeader, and every header needs an entry here:
	 * Hashtable.get returns null for a missing key, so the chained lookups below would throw
	 * NullPointerException.
	 */
	private Hashtable<String, ArrayList<MedicineDetailsVo>> m_medicineGroupData = null;
	private ExpandableListView m_expandableListView = null;
	/**
	 * Holds the holder for the row being bound; it is only meaningful during a single getChildView
	 * call.
	 */
	private ChildViewHolder m_childViewHolder = null;
	/**
	 * Scratch reference for selectAllItems, which gives it a new instance for each child it adds.
	 */
	private MedicineDetailsVo m_schd = null;
	private GroupViewHolder m_groupViewHolder = null;

	public ScheduleMedicineExpandListAdapter(Context context, ArrayList<String> medicineHeaderList, ExpandableListView expListView,
			Hashtable<String, ArrayList<MedicineDetailsVo>> medicineGroupData) {
		this.m_context = context;
		this.m_expandableListView = expListView;
		this.m_medicineGroupHeader = medicineHeaderList;
		this.m_medicineGroupData = medicineGroupData;
		// Replaces the shared selection list each time an adapter is built, so entries collected
		// earlier are discarded.
		Constants.m_schdarr = new ArrayList<MedicineDetailsVo>();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns the item's name rather than the item itself; getChildView calls toString on this
		// result.
		return m_medicineGroupData.get(m_medicineGroupHeader.get(groupPosition)).get(childPosition).getName();
	}

	/**
	 * Gives the item's own id, unlike getChildId, which returns the position.
	 */
	public Object getChildIdFromDB(int groupPosition, int childPosition) {
		return m_medicineGroupData.get(m_medicineGroupHeader.get(groupPosition)).get(childPosition).getId();
	}

	public Object getMedCategoryChild(int groupPosition, int childPosition) {
		return m_medicineGroupData.get(m_medicineGroupHeader.get(groupPosition)).get(childPosition).getCategoryName();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are positions inside the group, so they follow list order rather than the item.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// A new row is inflated and its holder cached in the tag only when no recycled view is
		// passed; recycled rows reuse the holder from their tag.
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.medicine_child_layout, null);
			m_childViewHolder = new ChildViewHolder();
			m_childViewHolder.m_tvName = (TextView) convertView.findViewById(R.id.mcl_tvName);
			m_childViewHolder.m_ivArrow = (ImageView) convertView.findViewById(R.id.mcl_ivArrow);
			convertView.setTag(m_childViewHolder);
		} else {
			m_childViewHolder = (ChildViewHolder) convertView.getTag();
		}

		// With name "Aspirin" and category "Pain" the row reads "Aspirin", tab, dash, tab, "Pain".
		m_childViewHolder.m_tvName.setText(getChild(groupPosition, childPosition).toString() + "\t - \t" + getMedCategoryChild(groupPosition, childPosition).toString());

		if (m_medicineGroupData.get(m_medicineGroupHeader.get(groupPosition)).get(childPosition).getSelected()) {
			m_childViewHolder.m_ivArrow.setVisibility(View.VISIBLE);
		} else {
			m_childViewHolder.m_ivArrow.setVisibility(View.GONE);
		}

		// Both branches set a colour, so a recycled row does not keep the colour of the item it
		// showed before.
		if(m_medicineGroupData.get(m_medicineGroupHeader.get(groupPosition)).get(childPosition).getAssigned()){
			m_childViewHolder.m_tvName.setTextColor(m_context.getResources().getColor(R.color.primary));

		}else{
			m_childViewHolder.m_tvName.setTextColor(m_context.getResources().getColor(R.color.black));
		}

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return m_medicineGroupData.get(m_medicineGroupHeader.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return m_medicineGroupHeader.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return m_medicineGroupHeader.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

		String headerTitle = (String) getGroup(groupPosition);

		// A recycled view is reused only if its tag is a GroupViewHolder; otherwise a fresh header
		// layout is inflated.
		if (convertView == null || !(convertView.getTag() instanceof GroupViewHolder)) {
			LayoutInflater infalInflater = (LayoutInflater) m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.list_of_patient_exp_header_layout, null);
			m_groupViewHolder = new GroupViewHolder();
			m_groupViewHolder.m_tvHeaderName = (TextView) convertView.findViewById(R.id.lope_tvHeaderName);
			convertView.setTag(m_groupViewHolder);
		} else {
			m_groupViewHolder = (GroupViewHolder) convertView.getTag();
		}

		// Casts the context to Activity, so the adapter must be built with an Activity.
		m_groupViewHolder.m_tvHeaderName.setTextColor(((Activity) m_context).getResources().getColor(R.color.orange));
		m_groupViewHolder.m_tvHeaderName.setText(headerTitle);
		// Expands the group each time its header is bound, so a collapse is undone the next time
		// this header is drawn.
		m_expandableListView.expandGroup(groupPosition);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	/**
	 * With true, appends a copy of every child to Constants.m_schdarr. With false, removes every
	 * entry whose name equals any child's name.
	 */
	public void selectAllItems(boolean isSelectAll) {

		if (getGroupCount() >= 0) {
			for (int i = 0; i < getGroupCount(); i++) {

				for (int j = 0; j < getChildrenCount(i); j++) {

					if (isSelectAll) {
						// A fresh object per child keeps list entries separate. Only the id, name
						// and category fields are copied; the selected and assigned flags are not.
						m_schd = new MedicineDetailsVo();
						m_schd.setId(m_medicineGroupData.get(m_medicineGroupHeader.get(i)).get(j).getId());
						m_schd.setName(m_medicineGroupData.get(m_medicineGroupHeader.get(i)).get(j).getName());
						m_schd.setCategoryName(m_medicineGroupData.get(m_medicineGroupHeader.get(i)).get(j).getCategoryName());
						m_schd.setMedicineCategoryId(m_medicineGroupData.get(m_medicineGroupHeader.get(i)).get(j).getMedicineCategoryId());
						m_schd.setMedicineCategoryName(m_medicineGroupData.get(m_medicineGroupHeader.get(i)).get(j).getMedicineCategoryName());
						Constants.m_schdarr.add(m_schd);
					} else {
						for (int s = 0; s < Constants.m_schdarr.size(); s++) {

							if (Constants.m_schdarr.get(s).getName().contentEquals(m_medicineGroupData.get(m_medicineGroupHeader.get(i)).get(j).getName())) {
								Constants.m_schdarr.remove(s);
								// remove shifts later entries left, so the index steps back to
								// test the one that moved in. For entries "A", "A", "B" and child
								// "A", both "A" entries go.
								s--;
							}
						}
					}
				}
			}
		}
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public static class ChildViewHolder {
		private TextView m_tvName = null;
		private ImageView m_ivArrow = null;
	}

	public static class GroupViewHolder {
		private TextView m_tvHeaderName = null;
	}

}
