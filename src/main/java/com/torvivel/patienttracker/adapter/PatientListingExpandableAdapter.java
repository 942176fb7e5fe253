/*
 * Feeds an ExpandableListView with patients grouped under header strings. The header list sets the
 * group order, and each header keys a list of PatientInfoVo in the table. Child rows show the full
 * name, the category, and a profile picture or a default icon, plus a delete icon that asks for
 * confirmation. The selected patient is read from static indices in Constants. Group headers force
 * their group open whenever they are bound.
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
import com.torvivel.patienttracker.common.CommonUtils;
import com.torvivel.patienttracker.common.Constants;
import com.torvivel.patienttracker.core.DialogActivity;
import com.torvivel.patienttracker.vo.PatientInfoVo;

import java.util.ArrayList;
import java.util.Hashtable;

/*
* PatientListingExpandableAdapter extends
* BaseExpandableListAdapter
* to show the list of patients grouped by header
*/
public class PatientListingExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * Holder of the child row being bound right now; it is reassigned on every getChildView call.
     */
    private ChildViewHolder m_childViewHolder = null;
    private GroupViewHolder m_groupViewHolder = null;
    private Context m_context;
    /**
     * Maps each header string to its patients; every entry in m_patientGroupHeader needs a list
     * here or the lookups throw.
     */
    private Hashtable<String, ArrayList<PatientInfoVo>> m_patientGroup;
    private ArrayList<String> m_patientGroupHeader;
    /**
     * Kept so getGroupView can expand each group.
     */
    private ExpandableListView m_expandableListView;

    public PatientListingExpandableAdapter(Context context, ArrayList<String> patientGroupHeader, ExpandableListView expandableListView, Hashtable<String, ArrayList<PatientInfoVo>> patientGroup) {
        this.m_context = context;
        m_patientGroupHeader = patientGroupHeader;
        m_expandableListView = expandableListView;
        m_patientGroup = patientGroup;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Header at groupPosition, then the size of that header's list; a header with no table
        // entry makes this throw.
        return m_patientGroup.get(m_patientGroupHeader.get(groupPosition)).size();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are positions inside their group.
        return childPosition;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns only the first name; getChildView appends the last name to it.
        return m_patientGroup.get(m_patientGroupHeader.get(groupPosition)).get(childPosition).getFirstName();
    }

    public Object getChildLastname(int groupPosition, int childPosition) {
        return m_patientGroup.get(m_patientGroupHeader.get(groupPosition)).get(childPosition).getLastName();
    }

    public Object getChildIdFromDB(int groupPosition, int childPosition) {
        // The database id, converted to text for the delete listener.
        return m_patientGroup.get(m_patientGroupHeader.get(groupPosition)).get(childPosition).getId();
    }

    public Object getChildProfilePic(int groupPosition, int childPosition) {
        return m_patientGroup.get(m_patientGroupHeader.get(groupPosition)).get(childPosition).getProfilePicturePath();
    }

    public Object getChildCategoryname(int groupPosition, int childPosition) {
        return m_patientGroup.get(m_patientGroupHeader.get(groupPosition)).get(childPosition).getPatientCategoryName();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Reuses a recycled view only when its tag is a ChildViewHolder; any other view is
        // replaced by a fresh inflate.
        if (convertView != null && convertView.getTag() instanceof ChildViewHolder) {
            m_childViewHolder = (ChildViewHolder) convertView.getTag();
        } else {
            LayoutInflater inflater = (LayoutInflater) m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_of_patient_exp_child_layout, null);
            m_childViewHolder = new ChildViewHolder();
            m_childViewHolder.m_tvPatientFirstLastName = (TextView) convertView.findViewById(R.id.lope_tvPatientFirstLastName);
            m_childViewHolder.m_tvCategoryName = (TextView) convertView.findViewById(R.id.lope_tvCategoryName);
            m_childViewHolder.m_ivDeletePatientIcon = (ImageView) convertView.findViewById(R.id.lope_ivDeletePatientIcon);
            m_childViewHolder.m_ivProfilePicture = (ImageView) convertView.findViewById(R.id.lope_ivProfilePicture);
            convertView.setTag(m_childViewHolder);
        }
        // Name shown as "first last", e.g. "Ana Silva".
        m_childViewHolder.m_tvPatientFirstLastName.setText(getChild(groupPosition, childPosition).toString() + " " + getChildLastname(groupPosition, childPosition).toString());
        m_childViewHolder.m_tvCategoryName.setText(getChildCategoryname(groupPosition, childPosition).toString());
        // A new listener on every bind ties the delete icon to the patient the row now shows.
        m_childViewHolder.m_ivDeletePatientIcon.setOnClickListener(new DeletePatientOnClickListener(getChildIdFromDB(groupPosition, childPosition).toString()));
        // A null or empty picture path falls back to the default user icon. Otherwise the picture
        // at that path is loaded through CommonUtils.shrinkBitmap with 40 and 40 as arguments.
        if (m_patientGroup.get(m_patientGroupHeader.get(groupPosition)).get(childPosition).getProfilePicturePath() == null || m_patientGroup.get(m_patientGroupHeader.get(groupPosition)).get(childPosition).getProfilePicturePath().length() <= 0)
            m_childViewHolder.m_ivProfilePicture.setImageDrawable(m_context.getResources().getDrawable(R.drawable.ic_user));
        else
            m_childViewHolder.m_ivProfilePicture.setImageBitmap(CommonUtils.shrinkBitmap(getChildProfilePic(groupPosition, childPosition).toString(), 40, 40));
        // A row is highlighted only when both indices match, e.g. group 1 and child 0 with
        // m_selectedPatientGroupIndex 1 and m_selectedPatientChildIndex 0. The else branch resets
        // the colours so recycled rows lose an old highlight.
        if (childPosition == Constants.m_selectedPatientChildIndex && groupPosition == Constants.m_selectedPatientGroupIndex) {
            convertView.setBackgroundColor(m_context.getResources().getColor(R.color.exp_list_header_color));
            m_childViewHolder.m_tvPatientFirstLastName.setTextColor(m_context.getResources().getColor(R.color.exp_list_child_selected_text_color));
            m_childViewHolder.m_tvCategoryName.setTextColor(m_context.getResources().getColor(R.color.exp_list_child_selected_text_color));
        } else {
            convertView.setBackgroundColor(m_context.getResources().getColor(R.color.white));
            m_childViewHolder.m_tvPatientFirstLastName.setTextColor(m_context.getResources().getColor(R.color.exp_list_child_unselected_text_color));
            m_childViewHolder.m_tvCategoryName.setTextColor(m_context.getResources().getColor(R.color.exp_list_child_unselected_text_color));
        }
        return convertView;
    }
    /**
     * Asks for confirmation before deleting the patient
     */
    public class DeletePatientOnClickListener implements View.OnClickListener {
        /**
         * Patient id kept as text and handed to the confirmation dialog.
         */
        private String m_patientId;
        public DeletePatientOnClickListener(String patientId) {
            m_patientId = patientId;
        }

        @Override
        public void onClick(View v) {
            // Shows a yes/no confirmation that carries the patient id along.
            DialogActivity.showYesNoDialog(m_context, m_context.getString(R.string.delete_patient_confirmation_msg), true, 3, m_patientId);
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return m_patientGroupHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return m_patientGroupHeader.size();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Same reuse rule as the child views: a view is reused only when its tag is a
        // GroupViewHolder.
        if (convertView != null && convertView.getTag() instanceof GroupViewHolder) {
            m_groupViewHolder = (GroupViewHolder) convertView.getTag();
        } else {
            LayoutInflater inflater = (LayoutInflater) m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_of_patient_exp_header_layout, null);
            m_groupViewHolder = new GroupViewHolder();
            m_groupViewHolder.m_tvHeaderName = (TextView) convertView.findViewById(R.id.lope_tvHeaderName);
            convertView.setTag(m_groupViewHolder);
        }
        m_groupViewHolder.m_tvHeaderName.setText(getGroup(groupPosition).toString());
        // Expands the group each time its header is bound.
        m_expandableListView.expandGroup(groupPosition);
        return convertView;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Caches a child row's views in the row's tag so they are not looked up again on reuse.
     */
    public static class ChildViewHolder {
        private TextView m_tvPatientFirstLastName = null;
        private TextView m_tvCategoryName = null;
        private ImageView m_ivDeletePatientIcon = null;
        private ImageView m_ivProfilePicture = null;
    }

    public static class GroupViewHolder {
        private TextView m_tvHeaderName = null;
    }
}
