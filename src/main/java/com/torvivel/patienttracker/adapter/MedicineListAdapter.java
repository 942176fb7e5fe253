/*
 * Feeds an ExpandableListView with medicines grouped under header strings. The header list fixes
 * the group order, and each header is a key into the table that holds that group's
 * MedicineDetailsVo rows. Every child lookup goes from group position to header, from header to
 * list, then from child position to row, so each header needs an entry in the table. Child rows
 * show the name and category, tint assigned medicines, and wire a delete icon whose listener
 * checks the database first. Group views expand their group again each time they are bound.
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
import com.torvivel.patienttracker.core.DialogActivity;
import com.torvivel.patienttracker.dao.PatientMedicineDetailsDao;
import com.torvivel.patienttracker.vo.MedicineDetailsVo;

import java.util.ArrayList;
import java.util.Hashtable;

/*
* MedicineListAdapter extends
* BaseExpandableListAdapter
* to show the list of medicines grouped by header
*/
public class MedicineListAdapter extends BaseExpandableListAdapter {

    /**
     * Holder of the child row being bound right now; it is reassigned on every getChildView call
     * rather than kept per row.
     */
    private ChildViewHolder m_childViewHolder = null;
    private GroupViewHolder m_groupViewHolder = null;
    private Context m_context;
    /**
     * Maps each header string to that header's medicines; it must hold a list for every entry in
     * m_medicineGroupHeader or the lookups below throw.
     */
    private Hashtable<String, ArrayList<MedicineDetailsVo>> m_medicineGroup;
    private ArrayList<String> m_medicineGroupHeader;
    /**
     * Kept so getGroupView can force each group open.
     */
    private ExpandableListView m_expandableListView;

    public MedicineListAdapter(Context context, ArrayList<String> medicineGroupHeader, ExpandableListView expandableListView, Hashtable<String, ArrayList<MedicineDetailsVo>> medicineGroup) {
        this.m_context = context;
        this.m_medicineGroup = medicineGroup;
        m_medicineGroupHeader = medicineGroupHeader;
        m_expandableListView = expandableListView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Resolves the header at groupPosition, then counts that header's list; a header missing
        // from the table makes get return null, and the size call throws.
        return m_medicineGroup.get(m_medicineGroupHeader.get(groupPosition)).size();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are plain positions inside the group, so they shift when items move;
        // hasStableIds returns false to match.
        return childPosition;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the medicine name rather than the row object; getChildView relies on this to
        // build its label.
        return m_medicineGroup.get(m_medicineGroupHeader.get(groupPosition)).get(childPosition).getName();
    }

    /**
     * Returns the stored id, which the delete listener later parses back to an int.
     */
    public Object getChildMedIdFromDB(int groupPosition, int childPosition) {
        return m_medicineGroup.get(m_medicineGroupHeader.get(groupPosition)).get(childPosition).getId();
    }

    public Object getChildMedCategoryNameFromDB(int groupPosition, int childPosition) {
        return m_medicineGroup.get(m_medicineGroupHeader.get(groupPosition)).get(childPosition).getCategoryName();
    }

    public Object getChildMedicineCategoryNameFromDB(int groupPosition, int childPosition) {
        return m_medicineGroup.get(m_medicineGroupHeader.get(groupPosition)).get(childPosition).getMedicineCategoryName();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Inflates and caches views only for a brand-new row; recycled rows reuse the holder
        // stored in their tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_of_catgory_layout, null);
            m_childViewHolder = new ChildViewHolder();
            m_childViewHolder.m_tvName = (TextView) convertView.findViewById(R.id.li_tvName);
            m_childViewHolder.m_ivEdit = (ImageView) convertView.findViewById(R.id.li_ivEdit);
            m_childViewHolder.m_ivDelete = (ImageView) convertView.findViewById(R.id.li_ivDelete);

            convertView.setTag(m_childViewHolder);
        } else {
            m_childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        // Assigned medicines get the primary colour and the rest get black. Both branches set a
        // colour, so a recycled row never keeps the previous row's tint.
        if(m_medicineGroup.get(m_medicineGroupHeader.get(groupPosition)).get(childPosition).getAssigned())
            m_childViewHolder.m_tvName.setTextColor(m_context.getResources().getColor(R.color.primary));
        else
            m_childViewHolder.m_tvName.setTextColor(m_context.getResources().getColor(R.color.black));

        // The label is "name - category", e.g. "Paracetamol - Analgesic".
        m_childViewHolder.m_tvName.setText(getChild(groupPosition, childPosition).toString() + " - " + getChildMedCategoryNameFromDB(groupPosition, childPosition).toString());
        // A new listener is attached on every bind, so a recycled delete icon always targets the
        // medicine it now shows.
        m_childViewHolder.m_ivDelete.setOnClickListener(new DeleteMedicineOnClickListener(getChildMedIdFromDB(groupPosition, childPosition).toString()));
        // The edit icon is hidden on every row of this list.
        m_childViewHolder.m_ivEdit.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * Warns if the medicine is assigned to a patient, otherwise asks to confirm its deletion
     */
    public class DeleteMedicineOnClickListener implements View.OnClickListener {
        /**
         * Medicine id kept as text; onClick parses it with Integer.parseInt, so it must be
         * numeric.
         */
        private String m_medicineId;

        public DeleteMedicineOnClickListener(String medicineId) {
            m_medicineId = medicineId;
        }

        @Override
        public void onClick(View v) {
            PatientMedicineDetailsDao patientMedicineDetailsDao= new PatientMedicineDetailsDao(m_context);
            // When checkMedicine reports true, only an informational dialog is shown and no delete
            // is offered. Otherwise a yes/no confirmation is shown that carries the medicine id
            // along.
            if(patientMedicineDetailsDao.checkMedicine(Integer.parseInt(m_medicineId))) {
                DialogActivity.showDialog(m_context,m_context.getString(R.string.medi_assigned_patient),true,1);
            } else {
                DialogActivity.showYesNoDialog(m_context, m_context.getString(R.string.delete_medicine_confirmation_msg), true, 12, m_medicineId);
            }
        }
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String headerName = (String) getGroup(groupPosition);
        // Reuses the view only when its tag is a GroupViewHolder; otherwise it inflates the header
        // layout.
        if (convertView != null && convertView.getTag() instanceof GroupViewHolder) {
            m_groupViewHolder = (GroupViewHolder) convertView.getTag();
        } else {
            LayoutInflater inflater = (LayoutInflater) m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_of_patient_exp_header_layout, null);
            m_groupViewHolder = new GroupViewHolder();
            m_groupViewHolder.m_tvHeaderName = (TextView) convertView.findViewById(R.id.lope_tvHeaderName);
            convertView.setTag(m_groupViewHolder);
        }
        // Casts the context to Activity, so this adapter has to be built with an Activity as its
        // context.
        m_groupViewHolder.m_tvHeaderName.setBackgroundColor(((Activity) m_context).getResources().getColor(R.color.back_color));
        m_groupViewHolder.m_tvHeaderName.setTextColor(((Activity) m_context).getResources().getColor(R.color.orange));
        m_groupViewHolder.m_tvHeaderName.setText(headerName);
        // Expands the group whenever its header is bound, so groups are opened again on each
        // redraw.
        m_expandableListView.expandGroup(groupPosition);
        return convertView;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row is selectable.
        return true;
    }

    /**
     * Caches a child row's views in the row's tag so they are not looked up again on reuse.
     */
    public static class ChildViewHolder {
        private TextView m_tvName = null;
        private ImageView m_ivEdit = null;
        private ImageView m_ivDelete = null;
    }

    public static class GroupViewHolder {
        private TextView m_tvHeaderName = null;
    }
}
