/*
 * Backs an ExpandableListView of a patient's medicines grouped under string headers. The header
 * list gives the group order, and the Hashtable maps each header to its medicines, so every child
 * lookup first resolves the header at the group position and then indexes that header's list.
 * getGroupView titles each group and expands it. getChildView fills one medicine row from the
 * per-field getters. setDeleteFlag decides whether rows show a delete icon whose listener opens a
 * confirmation dialog with the selected patient id and the medicine id.
 */
package com.torvivel.patienttracker.adapter;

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
import com.torvivel.patienttracker.core.DialogActivity;
import com.torvivel.patienttracker.vo.PatientMedicineDetailsVo;

import java.util.ArrayList;
import java.util.Hashtable;

public class MedicationDetailsAdapter extends BaseExpandableListAdapter {

    private Context m_context = null;
    /**
     * Group order comes from this list, and each entry must also be a key in the table: a header
     * missing from it makes the lookup return null and the child getters fail.
     */
    private ArrayList<String> m_medicineGroupHeader = null;
    /**
     * Hashtable rejects null keys, so a null header also throws on lookup.
     */
    private Hashtable<String, ArrayList<PatientMedicineDetailsVo>> m_medicineGroup = null;
    /**
     * One holder field is shared by all rows; it refers only to the row being drawn during the
     * current getChildView call and is overwritten by the next call.
     */
    private MedicationDetailsAdapter.ChildViewHolder m_childViewHolder = null;
    private MedicationDetailsAdapter.GroupViewHolder m_groupViewHolder = null;
    private ExpandableListView m_expandableListView = null;
    /**
     * Read on each child draw, so a change made through setDeleteFlag only shows on rows drawn
     * after it.
     */
    private boolean m_delflag;

    public MedicationDetailsAdapter(Context p_context,
                                    ArrayList<String> p_groupArray,
                                    ExpandableListView p_expandableListView,
                                    Hashtable<String, ArrayList<PatientMedicineDetailsVo>> p_patientMedicineHashTable) {
        // The list and the table are kept by reference, so later changes to them are seen by the
        // getters the next time the list view asks.
        this.m_context = p_context;
        this.m_medicineGroup = p_patientMedicineHashTable;
        this.m_medicineGroupHeader = p_groupArray;
        this.m_expandableListView = p_expandableListView;

    }

    @Override
    public Object getChild(int p_groupPosition, int p_childPosition) {
        // The child position indexes the medicine list of the header at the group position; for
        // header "A" mapped to [x, y], group 0 child 1 returns the name of y.
        return this.m_medicineGroup.get(this.m_medicineGroupHeader.get(p_groupPosition)).get(p_childPosition).getName();
    }

    /**
     * Each getter below reads one field of the same medicine through the same header-then-index
     * lookup as getChild, and returns it as Object for the view code to turn into text.
     */
    public Object getChildDateAssignedFromDB(int p_groupPosition, int p_childPosition) {
        return this.m_medicineGroup.get(this.m_medicineGroupHeader.get(p_groupPosition)).get(p_childPosition).getAssignedDate();
    }

    public Object getChildEndDateFromDB(int p_groupPosition, int p_childPosition) {
        return this.m_medicineGroup.get(this.m_medicineGroupHeader.get(p_groupPosition)).get(p_childPosition).getEndDate();
    }

    public Object getChildMedCategoryNameFromDB(int p_groupPosition, int p_childPosition) {
        return this.m_medicineGroup.get(this.m_medicineGroupHeader.get(p_groupPosition)).get(p_childPosition).getCategoryName();
    }

    public Object getChildMedDozeFromDB(int p_groupPosition, int p_childPosition) {
        return this.m_medicineGroup.get(this.m_medicineGroupHeader.get(p_groupPosition)).get(p_childPosition).getDoze();
    }

    public Object getChildMedIdFromDB(int p_groupPosition, int p_childPosition) {
        return this.m_medicineGroup.get(this.m_medicineGroupHeader.get(p_groupPosition)).get(p_childPosition).getMedicineId();
    }

    public Object getChildMedQuantyFromDB(int p_groupPosition, int p_childPosition) {
        return this.m_medicineGroup.get(this.m_medicineGroupHeader.get(p_groupPosition)).get(p_childPosition).getAmount();
    }

    public Object getChildMedTimeFromDB(int p_groupPosition, int p_childPosition) {
        return this.m_medicineGroup.get(this.m_medicineGroupHeader.get(p_groupPosition)).get(p_childPosition).getTime();
    }

    public Object getChildPatIdFromDB(int p_groupPosition, int p_childPosition) {
        return this.m_medicineGroup.get(this.m_medicineGroupHeader.get(p_groupPosition)).get(p_childPosition).getPatientId();
    }

    public Object getChildScheduleType(int p_groupPosition, int p_childPosition) {
        return this.m_medicineGroup.get(this.m_medicineGroupHeader.get(p_groupPosition)).get(p_childPosition).getScheduleType();
    }

    public Object getChildStartDateFromDB(int p_groupPosition, int p_childPosition) {
        return this.m_medicineGroup.get(this.m_medicineGroupHeader.get(p_groupPosition)).get(p_childPosition).getStartDate();
    }

    @Override
    public long getChildId(int p_groupPosition, int p_childPosition) {
        // Child ids are positions within their group, so the same id repeats across groups.
        return p_childPosition;
    }

    @Override
    public View getChildView(int p_groupPosition, final int p_childPosition, boolean p_isLastChild, View p_convertView, ViewGroup p_parent) {
        // A row is inflated only when there is no view to reuse; a reused row carries its
        // ChildViewHolder as its tag, so the lookups by id happen once per inflated row.
        if (p_convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent means the layout params on the row's root in the XML
            // are not applied.
            p_convertView = layoutInflater.inflate(R.layout.show_medicine_child_layout, null);
            this.m_childViewHolder = new ChildViewHolder();

            this.m_childViewHolder.m_tvAmount = (TextView) p_convertView.findViewById(R.id.scl_tvMedicineAmount);
            this.m_childViewHolder.m_tvDate = (TextView) p_convertView.findViewById(R.id.scl_tvMedicineDate);
            this.m_childViewHolder.m_tvDoze = (TextView) p_convertView.findViewById(R.id.scl_tvMedicineDoze);
            this.m_childViewHolder.m_tvCategoryName = (TextView) p_convertView.findViewById(R.id.scl_tvMedicineTitle);
            this.m_childViewHolder.m_ivDelete = (ImageView) p_convertView.findViewById(R.id.scl_ivDelete);

            p_convertView.setTag(this.m_childViewHolder);
        } else {
            this.m_childViewHolder = (ChildViewHolder) p_convertView.getTag();
        }

        // Set the data for medicine
        this.m_childViewHolder.m_tvCategoryName.setText(getChild(p_groupPosition, p_childPosition).toString() + " - " + getChildMedCategoryNameFromDB(p_groupPosition, p_childPosition).toString());
        //Date
        if (getChildDateAssignedFromDB(p_groupPosition, p_childPosition).toString() != null && getChildDateAssignedFromDB(p_groupPosition, p_childPosition).toString().length() > 0) {
            // Only a non-empty assigned date is shown; an empty one falls to the not-applicable
            // text below.
            this.m_childViewHolder.m_tvDate.setText(getChildDateAssignedFromDB(p_groupPosition, p_childPosition).toString());
        } else {
            this.m_childViewHolder.m_tvDate.setText(m_context.getResources().getString(R.string.not_applicable));
        }

        //Doze
        if (getChildMedDozeFromDB(p_groupPosition, p_childPosition).toString() != null && getChildMedDozeFromDB(p_groupPosition, p_childPosition).toString().length() > 0) {
            // Same rule for the dose: empty text shows the not-applicable string.
            this.m_childViewHolder.m_tvDoze.setText(getChildMedDozeFromDB(p_groupPosition, p_childPosition).toString());
        } else {
            this.m_childViewHolder.m_tvDoze.setText(m_context.getResources().getString(R.string.not_applicable));
        }
        //Qty
        this.m_childViewHolder.m_tvAmount.setText(getChildMedQuantyFromDB(p_groupPosition, p_childPosition).toString());

        //For delete button Visibility
        if (this.m_delflag) {
            // In delete mode each bind gives the icon a new listener holding this row's medicine
            // id, replacing any listener set when the reused view was bound to another row.
            this.m_childViewHolder.m_ivDelete.setVisibility(View.VISIBLE);
            this.m_childViewHolder.m_ivDelete.setOnClickListener(new DeletePatientMedicineDetailsListener(getChildMedIdFromDB(p_groupPosition, p_childPosition).toString(), String.valueOf(Constants.m_selectedPatientId)));
        } else {
            // INVISIBLE keeps the icon's space in the layout, so rows line up the same way in both
            // modes.
            this.m_childViewHolder.m_ivDelete.setVisibility(View.INVISIBLE);
        }
        return p_convertView;
    }

    @Override
    public int getChildrenCount(int p_groupPosition) {
        // The count is the size of the header's medicine list; an empty list gives a group with no
        // children.
        return this.m_medicineGroup.get(this.m_medicineGroupHeader.get(p_groupPosition)).size();
    }

    @Override
    public Object getGroup(int p_groupPosition) {
        return this.m_medicineGroupHeader.get(p_groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.m_medicineGroupHeader.size();
    }

    @Override
    public long getGroupId(int p_groupPosition) {
        return p_groupPosition;
    }

    @Override
    public View getGroupView(int p_groupPosition, boolean p_isExpanded, View p_convertView, ViewGroup p_parent) {
        // Unlike the child path, a recycled view is reused only when its tag is a GroupViewHolder;
        // any other view is replaced by a freshly inflated header.
        if (p_convertView == null || !(p_convertView.getTag() instanceof GroupViewHolder)) {
            LayoutInflater layoutInflater = (LayoutInflater) this.m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            p_convertView = layoutInflater.inflate(R.layout.list_of_patient_exp_header_layout, null);

            this.m_groupViewHolder = new GroupViewHolder();
            m_groupViewHolder.m_tvHeaderName = (TextView) p_convertView.findViewById(R.id.lope_tvHeaderName);
            p_convertView.setTag(m_groupViewHolder);
        } else {
            this.m_groupViewHolder = (GroupViewHolder) p_convertView.getTag();
        }

        // Example: header "X" shows as the medicine_starting text followed by " 'X'".
        this.m_groupViewHolder.m_tvHeaderName.setText(m_context.getResources().getString(R.string.medicine_starting) + " '" + getGroup(p_groupPosition).toString() + "'");
        // A group is expanded every time its header is drawn, so groups stay open, and a collapse
        // by the user is undone the next time that header is redrawn.
        this.m_expandableListView.expandGroup(p_groupPosition);
        return p_convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        return true;
    }

    /**
     * This method is used to set whether trash bin is visible or not
     *
     * @param arg_delflag used as the flag for trash bin.
     */
    public void setDeleteFlag(boolean arg_delflag) {
        // Takes effect for child rows drawn after the call; rows already on screen keep their icon
        // state until they are redrawn.
        this.m_delflag = arg_delflag;
    }

    /**
     * This class is used as the contain for the child views and giving the
     * child elements id
     */
    public static class ChildViewHolder {
        private TextView m_tvCategoryName = null;
        private TextView m_tvAmount = null;
        private TextView m_tvDoze = null;
        private TextView m_tvDate = null;
        private ImageView m_ivDelete = null;
    }

    /**
     * This class is used as the contain for the group views and giving the
     * group elements id
     */
    public static class GroupViewHolder {
        private TextView m_tvHeaderName = null;
    }

    /**
     * onClick of delete button in the child of the medicine list view and for
     * delete operation asking for deletion of data
     */
    public class DeletePatientMedicineDetailsListener implements View.OnClickListener {
        /**
         * Captured per row at bind time, so a tap passes the ids of the medicine the row showed
         * when it was last bound.
         */
        private final String m_medicineID;
        private final String m_patientID;

        public DeletePatientMedicineDetailsListener(String p_medicineId, String p_id) {
            this.m_medicineID = p_medicineId;
            this.m_patientID = p_id;
        }

        @Override
        public void onClick(View p_view) {
            // Only opens the confirmation dialog, passing the patient id first and then the
            // medicine id, along with the number 13 as given.
            DialogActivity.showYesNoDialog(m_context, m_context.getString(R.string.patient_medicine_delete_msg), true, 13, m_patientID, m_medicineID);
        }
    }
}
