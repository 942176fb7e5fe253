/*
 * Shows a mixed list of Listable items as rows with a name, an edit icon and a delete icon, and
 * binds each row by testing whether the item is a MedicineCategoryVo, an AssessmentMasterVo or a
 * PatientCategoryVo. The m_action code given at construction sets the icon rule for assessment
 * rows and picks which DAO is asked before a delete is offered. A delete tap copies the row's id
 * and name into the shared m_id and m_name fields. It then checks whether that id is still in use
 * and opens either a notice or a yes/no dialog through DialogActivity. A tap on the row body hands
 * the row's position to the CallbackListener.
 */
package com.torvivel.patienttracker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torvivel.patient_track.R;
import com.torvivel.patienttracker.common.ApplicationCustomLogHandler;
import com.torvivel.patienttracker.core.CallbackListener;
import com.torvivel.patienttracker.core.DialogActivity;
import com.torvivel.patienttracker.core.Listable;
import com.torvivel.patienttracker.dao.MedicineDetailsDao;
import com.torvivel.patienttracker.dao.PatientInfoDao;
import com.torvivel.patienttracker.vo.AssessmentMasterVo;
import com.torvivel.patienttracker.vo.MedicineCategoryVo;
import com.torvivel.patienttracker.vo.PatientCategoryVo;

import java.util.ArrayList;

/**
 *  The class CategoryAdapter acts as an adapter
 *
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {
    /**
     * Only the three types tested in onBindViewHolder get a name, a colour or icon rules. Any
     * other Listable item is bound with no text or visibility change.
     */
    private ArrayList<Listable> m_categoryList;
    private final Context m_context;
    /**
     * Action 1 checks patient category use through PatientInfoDao on delete, and 2 checks medicine
     * tag use through MedicineDetailsDao. Action 3 hides both icons on assessment rows. Any other
     * value leaves the delete tap without a dialog.
     */
    private final int m_action;
    /**
     * Written by the click handlers just before use, so m_id and m_name hold the id and name of
     * the row tapped last, not of any bound row.
     */
    private int m_id;
    private String m_name;
    private final CallbackListener callbackListener;

    public CategoryAdapter(ArrayList<Listable> categoryList, Context context, int action, CallbackListener callbackListener) {
        m_categoryList = categoryList;
        m_context = context;
        m_action = action;
        this.callbackListener = callbackListener;
    }

    @Override
    public int getItemCount() {
        return m_categoryList.size();
    }

    /**
     * Swaps the reference only. getItemCount and binding read the new list at once, but
     * RecyclerView redraws only after the caller invokes a notify method.
     */
    public void setData(ArrayList<Listable> orderDetailss) {
        this.m_categoryList = orderDetailss;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A category row with id 1 shows neither icon, so that entry cannot be deleted from this
        // list. Any other id shows only delete; for example, id 4 gets delete visible and edit
        // gone.
        if (m_categoryList.get(position) instanceof MedicineCategoryVo) {
            if (((MedicineCategoryVo) m_categoryList.get(position)).getId() == 1) {
                holder.m_ivEdit.setVisibility(View.GONE);
                holder.m_ivDelete.setVisibility(View.GONE);
            } else {
                holder.m_ivEdit.setVisibility(View.GONE);
                holder.m_ivDelete.setVisibility(View.VISIBLE);
            }
            // Assigned categories are drawn in the primary colour and others in black. Both
            // branches set a colour because rows are recycled and would otherwise keep the
            // previous item's colour.
            if (((MedicineCategoryVo) m_categoryList.get(position)).getIsAssigned()) {
                holder.m_tvName.setTextColor(m_context.getResources().getColor(R.color.primary));
            } else {
                holder.m_tvName.setTextColor(m_context.getResources().getColor(R.color.black));
            }
            holder.m_tvName.setText(((MedicineCategoryVo) m_categoryList.get(position)).getCategoryName());

        } else if (m_categoryList.get(position) instanceof AssessmentMasterVo) {
            // Assessment rows have no id 1 rule; they show both icons unless the action is 3,
            // which hides both.
            if (m_action == 3) {
                holder.m_ivEdit.setVisibility(View.GONE);
                holder.m_ivDelete.setVisibility(View.GONE);
            } else {
                holder.m_ivEdit.setVisibility(View.VISIBLE);
                holder.m_ivDelete.setVisibility(View.VISIBLE);
            }
            holder.m_tvName.setText(((AssessmentMasterVo) m_categoryList.get(position)).getName());
        } else if (m_categoryList.get(position) instanceof PatientCategoryVo) {
            if (((PatientCategoryVo) m_categoryList.get(position)).getId() == 1) {
                holder.m_ivEdit.setVisibility(View.GONE);
                holder.m_ivDelete.setVisibility(View.GONE);
            } else {
                holder.m_ivEdit.setVisibility(View.GONE);
                holder.m_ivDelete.setVisibility(View.VISIBLE);
            }
            if (((PatientCategoryVo) m_categoryList.get(position)).getIsAssigned()) {
                holder.m_tvName.setTextColor(m_context.getResources().getColor(R.color.primary));
            } else {
                holder.m_tvName.setTextColor(m_context.getResources().getColor(R.color.black));
            }
            holder.m_tvName.setText(((PatientCategoryVo) m_categoryList.get(position)).getPatientCategoryName());
        }
        // The listener captures this bind's position and reads the item again at tap time, so the
        // id comes from whatever the list holds at that index when tapped.
        holder.m_ivDelete.setOnClickListener(v -> {
            if (m_categoryList.get(position) instanceof MedicineCategoryVo) {
                m_id = ((MedicineCategoryVo) m_categoryList.get(position)).getId();
                m_name = ((MedicineCategoryVo) m_categoryList.get(position)).getCategoryName();
            } else if (m_categoryList.get(position) instanceof AssessmentMasterVo) {
                m_id = ((AssessmentMasterVo) m_categoryList.get(position)).getId();
                m_name = ((AssessmentMasterVo) m_categoryList.get(position)).getName();
            } else if (m_categoryList.get(position) instanceof PatientCategoryVo) {
                m_id = ((PatientCategoryVo) m_categoryList.get(position)).getId();
                m_name = ((PatientCategoryVo) m_categoryList.get(position)).getPatientCategoryName();
            }
            // A category still in use gets only an information dialog. A free one gets the shared
            // delete confirmation message, with the id passed as a string along with code 6 for
            // patient categories or 8 for medicine tags.
            if (m_action == 1) {
                PatientInfoDao patientInfoDao = new PatientInfoDao(m_context);
                boolean isCategoryAssigned = patientInfoDao.checkPatientCategoty(m_id);
                //If a patient has that category then showing below dialog
                ApplicationCustomLogHandler.printInfolog("=== name", "" + m_name);
                if (isCategoryAssigned) {
                    DialogActivity.showDialog(m_context, m_context.getString(R.string.delete_patient_tag_failure_msg), true, 1);
                } else {
                    DialogActivity.showYesNoDialog(m_context, m_context.getString(R.string.delete_tag_confirmation_msg), true, 6, String.valueOf(m_id));
                }
            } else if (m_action == 2) {
                MedicineDetailsDao medicineDetailsDao = new MedicineDetailsDao(m_context);
                if (medicineDetailsDao.checkTag(m_id)) {
                    DialogActivity.showDialog(m_context, m_context.getString(R.string.delete_tag_failure_msg), true, 1);
                } else {
                    DialogActivity.showYesNoDialog(m_context, m_context.getString(R.string.delete_tag_confirmation_msg), true, 8, String.valueOf(m_id));
                }
            }
        });

        holder.m_ivEdit.setOnClickListener(v -> {
            if (m_categoryList.get(position) instanceof MedicineCategoryVo) {
                m_id = ((MedicineCategoryVo) m_categoryList.get(position)).getId();
                m_name = ((MedicineCategoryVo) m_categoryList.get(position)).getCategoryName();
            } else if (m_categoryList.get(position) instanceof AssessmentMasterVo) {
                m_id = ((AssessmentMasterVo) m_categoryList.get(position)).getId();
                m_name = ((AssessmentMasterVo) m_categoryList.get(position)).getName();
            } else if (m_categoryList.get(position) instanceof PatientCategoryVo) {
                m_id = ((PatientCategoryVo) m_categoryList.get(position)).getId();
                m_name = ((PatientCategoryVo) m_categoryList.get(position)).getPatientCategoryName();
            }
        });

        // Passes the bound position, not the item itself.
        holder.mainContainer.setOnClickListener(v -> {
            callbackListener.setCallback(position);
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // All three item types share this one row layout, so they also share one ViewHolder.
        View view = LayoutInflater.from(m_context).inflate(R.layout.list_of_catgory_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Looks the row's views up once per inflated layout, so later binds reuse them without further
     * lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView m_tvName;
        private final ImageView m_ivEdit, m_ivDelete;
        private final RelativeLayout mainContainer;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            m_tvName = itemView.findViewById(R.id.li_tvName);
            m_ivEdit = itemView.findViewById(R.id.li_ivEdit);
            m_ivDelete = itemView.findViewById(R.id.li_ivDelete);
            mainContainer = itemView.findViewById(R.id.mainContainer);
        }
    }
}
