/*
 * Binds a mixed list of BindDataVo, AssessmentMasterVo and PatientCategoryVo items to RecyclerView
 * rows. Each row shows a name and a check mark and gets a background drawable chosen by its place
 * in the list. A click on a row is passed to the CallbackListener as the position. setIsSelected
 * changes the flag that onBindViewHolder reads, and the row shows the change once it is bound
 * again. Any item that is not a BindDataVo or AssessmentMasterVo is cast to PatientCategoryVo, so
 * another Listable type throws ClassCastException during binding.
 */
package com.torvivel.patienttracker.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torvivel.patient_track.R;
import com.torvivel.patienttracker.core.CallbackListener;
import com.torvivel.patienttracker.core.Listable;
import com.torvivel.patienttracker.vo.AssessmentMasterVo;
import com.torvivel.patienttracker.vo.BindDataVo;
import com.torvivel.patienttracker.vo.PatientCategoryVo;

import java.util.ArrayList;

public class SendPatientDetailsAdapter extends RecyclerView.Adapter<SendPatientDetailsAdapter.ViewHolder> {

    private final ArrayList<Listable> m_categoryList;
    private final Context m_context;
    private final CallbackListener callbackListener;

    public SendPatientDetailsAdapter(ArrayList<Listable> list, Context context, CallbackListener callbackListener) {
        this.m_categoryList = list;
        this.m_context = context;
        this.callbackListener = callbackListener;
    }

    @Override
    public int getItemCount() {
        return m_categoryList.size();
    }

    /**
     * Flips the selection flag of the item at position. An assigned BindDataVo is instead forced
     * to selected, so it cannot be unselected here. The adapter is not notified from this method.
     */
    public void setIsSelected(int position) {
        if (m_categoryList.get(position) instanceof BindDataVo) {
            if (((BindDataVo) m_categoryList.get(position)).getAssigned()) {
                ((BindDataVo) m_categoryList.get(position)).setIsSelected(true);
            } else {
                ((BindDataVo) m_categoryList.get(position)).setIsSelected(!((BindDataVo) m_categoryList.get(position)).getIsSelected());
            }
        }

        if (m_categoryList.get(position) instanceof AssessmentMasterVo) {
            ((AssessmentMasterVo) m_categoryList.get(position)).setIsSelected(!((AssessmentMasterVo) m_categoryList.get(position)).getIsSelected());
        }

        if (m_categoryList.get(position) instanceof PatientCategoryVo) {
            ((PatientCategoryVo) m_categoryList.get(position)).setIsSelected(!((PatientCategoryVo) m_categoryList.get(position)).getIsSelected());
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        // The first test covers a one-item list. Otherwise the first, last and middle rows each
        // get their own drawable: with three items, position 0 takes the top one, 2 the bottom one
        // and 1 the middle one.
        if ((m_categoryList.size() == 1)) {
            viewHolder.mainContainer.setBackgroundResource(R.drawable.top_rounded_patienttag);
        } else if (position == 0) {
            viewHolder.mainContainer.setBackgroundResource(R.drawable.top_curve_patienttag);
        } else if (position == m_categoryList.size() - 1) {
            viewHolder.mainContainer.setBackgroundResource(R.drawable.bottom_curve_patienttags);
        } else {
            viewHolder.mainContainer.setBackgroundResource(R.drawable.mid_curve_patienttag);
        }

        if (m_categoryList.get(position) instanceof BindDataVo) {
            viewHolder.m_tvName.setText(((BindDataVo) m_categoryList.get(position)).getName());
        } else if (m_categoryList.get(position) instanceof AssessmentMasterVo) {
            viewHolder.m_tvName.setText(((AssessmentMasterVo) m_categoryList.get(position)).getName());
        } else {
            viewHolder.m_tvName.setText(((PatientCategoryVo) m_categoryList.get(position)).getPatientCategoryName());
        }
        // Restores the colours captured when the holder was built, so a recycled row that showed
        // an assigned item loses the primary colour.
        viewHolder.m_tvName.setTextColor(viewHolder.m_defaultTextColors);


        if (m_categoryList.get(position) instanceof BindDataVo) {
            if (((BindDataVo) m_categoryList.get(position)).getIsSelected()) {
                viewHolder.m_ivChecked.setVisibility(View.VISIBLE);
            } else {
                viewHolder.m_ivChecked.setVisibility(View.INVISIBLE);
            }

            // Assigned overrides selection: the check mark shows even when the item is unselected,
            // and the name turns the primary colour.
            if (((BindDataVo) m_categoryList.get(position)).getAssigned()) {
                // Casts the context to Activity, so the adapter must be built with one.
                viewHolder.m_tvName.setTextColor(((Activity) m_context).getResources().getColor(R.color.primary));
                viewHolder.m_ivChecked.setVisibility(View.VISIBLE);
            }

        } else if (m_categoryList.get(position) instanceof AssessmentMasterVo) {
            if (((AssessmentMasterVo) m_categoryList.get(position)).getIsSelected()) {
                viewHolder.m_ivChecked.setVisibility(View.VISIBLE);
            } else {
                viewHolder.m_ivChecked.setVisibility(View.INVISIBLE);
            }

        } else {
            if (((PatientCategoryVo) m_categoryList.get(position)).getIsSelected()) {
                viewHolder.m_ivChecked.setVisibility(View.VISIBLE);
            } else {
                viewHolder.m_ivChecked.setVisibility(View.INVISIBLE);
            }
        }

        // The listener reports the position captured when this row was bound.
        viewHolder.mainContainer.setOnClickListener(view -> {
            callbackListener.setCallback(position);
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated against the parent for layout params but not attached; RecyclerView adds the
        // view itself.
        View mView = LayoutInflater.from(m_context).inflate(R.layout.list_of_categoy_for_send_maillayout,
                viewGroup, false);
        return new ViewHolder(mView);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView m_tvName;
        private final ImageView m_ivChecked;
        private final RelativeLayout mainContainer;
        private final ColorStateList m_defaultTextColors;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            m_tvName = itemView.findViewById(R.id.lcsm_tvName);
            // Read straight after lookup, before any bind changes the colour, so it holds the
            // layout's own text colours.
            m_defaultTextColors = m_tvName.getTextColors();
            m_ivChecked = itemView.findViewById(R.id.lcsm_ivChecked);
            mainContainer = itemView.findViewById(R.id.mainContainer);
        }
    }
}
