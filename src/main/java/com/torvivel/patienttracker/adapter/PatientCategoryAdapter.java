/*
 * Lists categories held as Listable, each either a MedicineCategoryVo or a PatientCategoryVo, and
 * marks one row with an arrow. The marked index comes from setSelectedIndex, or from
 * setSelectedCategory, which sets up a one-time name match that is resolved during binding.
 * Tapping a row writes the category id and name into the owning AddDrugDialog's public fields,
 * flags it as selected, and redraws the list so the arrow moves.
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
import com.torvivel.patienttracker.common.AddDrugDialog;
import com.torvivel.patienttracker.core.Listable;
import com.torvivel.patienttracker.vo.MedicineCategoryVo;
import com.torvivel.patienttracker.vo.PatientCategoryVo;

import java.util.ArrayList;

/**
 * Adapter for showing the category list and used for adding the drug
 */
public class PatientCategoryAdapter extends RecyclerView.Adapter<PatientCategoryAdapter.ViewHolder> {
    private Context m_context = null;
    private ArrayList<Listable> m_categoryList = null;
    /**
     * -1 means no row is marked.
     */
    private int m_index = -1;
    /**
     * One-time flag: while it is true, the first bound row whose name matches m_category, ignoring
     * case, becomes m_index, and the flag is cleared.
     */
    private boolean m_flag = false;
    private String m_category;
    public AddDrugDialog m_addDrugDialog;
    public PatientCategoryAdapter(AddDrugDialog dialog,Context context, ArrayList <Listable> categoryList) {
        m_context = context;
        m_categoryList = categoryList;
        m_addDrugDialog = dialog;
    }
    @Override
    public int getItemCount() {
        return m_categoryList.size();
    }
    /**
     * Takes effect on the next bind. For example, category "Tablets" with flag true, bound at
     * position 2, sets m_index to 2 and clears the flag.
     */
    public void setSelectedCategory(String category, boolean flag) {
        m_category = category;
        m_flag = flag;
    }

    public void setSelectedIndex(int selectedIndex) {
        m_index = selectedIndex;
    }
    @Override
    public void onBindViewHolder(@NonNull PatientCategoryAdapter.ViewHolder holder, int p_position) {
        // The name text comes from whichever of the two category types the row is, and the same
        // type decides which name is matched against m_category.
        if(m_categoryList.get(p_position) instanceof MedicineCategoryVo){
            holder.m_tvName.setText(((MedicineCategoryVo)m_categoryList.get(p_position)).getCategoryName());
            if (((MedicineCategoryVo)m_categoryList.get(p_position)).getCategoryName().equalsIgnoreCase(m_category) && m_flag) {
                m_index = p_position;
                m_flag = false;
            }
        }if(m_categoryList.get(p_position) instanceof PatientCategoryVo){
            holder.m_tvName.setText(((PatientCategoryVo)m_categoryList.get(p_position)).getPatientCategoryName());
            if (((PatientCategoryVo)m_categoryList.get(p_position)).getPatientCategoryName().equalsIgnoreCase(m_category) && m_flag) {
                m_index = p_position;
                m_flag = false;
            }
        }
        // The arrow is shown only on the row at m_index, and every other row hides it.
        if (p_position == m_index)
            holder.m_ivArrow.setVisibility(View.VISIBLE);
        else
            holder.m_ivArrow.setVisibility(View.GONE);
        //on click of the item
        holder.pc_rlMainContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the tapped category's id and name to the dialog through its public fields
                // before marking the row.
                m_addDrugDialog.m_catId = ((MedicineCategoryVo)m_categoryList.get(p_position)).getId();
                m_addDrugDialog.m_catName = ((MedicineCategoryVo) m_categoryList.get(p_position)).getCategoryName();
                m_addDrugDialog.m_isSelected = true;
                setSelectedIndex(p_position);
                // A full refresh rebinds the previously marked row as well, so its arrow is
                // hidden.
                notifyDataSetChanged();
            }
        });
    }
    @NonNull
    @Override
    public PatientCategoryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(m_context).inflate(R.layout.patient_category_item, parent, false);
        return new PatientCategoryAdapter.ViewHolder(view);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView m_tvName = null;
        private ImageView m_ivArrow = null;
        private RelativeLayout pc_rlMainContainer = null;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            m_tvName = itemView.findViewById(R.id.pc_tvName);
            m_ivArrow = itemView.findViewById(R.id.pc_ivArrow);
            pc_rlMainContainer=itemView.findViewById(R.id.pc_rlMainContainer);
        }
    }
}
