package com.torvivel.patienttracker.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvivel.patient_track.R;
import com.torvivel.patient_track.view.MedicinesActivity;
import com.torvivel.patienttracker.common.AddDrugDialog;
import com.torvivel.patienttracker.common.ApplicationCustomLogHandler;
import com.torvivel.patienttracker.core.DialogActivity;
import com.torvivel.patienttracker.dao.PatientMedicineDetailsDao;
import com.torvivel.patienttracker.vo.MedicineDetailsVo;

import java.util.ArrayList;

/**
 * This adapter is used to display the medicine_list_layout record names
 */
public class MedicineAdapter extends BaseAdapter {

    private ArrayList<MedicineDetailsVo> m_medicineList = null;
    private LayoutInflater m_layoutInflater = null;
    private MedicineAdapter.CategoryViewHolder m_categoryViewHolder = null;
    private Context m_context = null;

    public MedicineAdapter(ArrayList<MedicineDetailsVo> p_medicineList, Context p_context) {
        this.m_medicineList = p_medicineList;
        this.m_context = p_context;
    }

    @Override
    public int getCount() {
        return this.m_medicineList.size();
    }

    @Override
    public Object getItem(int p_position) {
        return this.m_medicineList.get(p_position);
    }

    @Override
    public long getItemId(int p_position) {
        return p_position;
    }

    @Override
    public View getView(final int p_position, View p_convertView, ViewGroup p_parent) {
        try {
            // Reinflates when the recycled view carries no CategoryViewHolder, so the cast below
            // only ever sees that holder type.
            if (p_convertView == null || !(p_convertView.getTag() instanceof CategoryViewHolder)) {
                this.m_layoutInflater = (LayoutInflater) this.m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                p_convertView = this.m_layoutInflater.inflate(R.layout.list_of_catgory_layout, null);
                this.m_categoryViewHolder = new CategoryViewHolder();
                this.m_categoryViewHolder.m_tvName = (TextView) p_convertView.findViewById(R.id.li_tvName);
                this.m_categoryViewHolder.m_ivEdit = (ImageView) p_convertView.findViewById(R.id.li_ivEdit);
                this.m_categoryViewHolder.m_ivDelete = (ImageView) p_convertView.findViewById(R.id.li_ivDelete);
                p_convertView.setTag(this.m_categoryViewHolder);
            } else {
                this.m_categoryViewHolder = (CategoryViewHolder) p_convertView.getTag();
            }

            //Setting the curved background for the view in the list .
            // Check if the number of elements in the list is equal to one it means there is only single element so set the full curved drawable.
            if (getCount() == 1) {
                // Every branch sets a background, so a recycled row never keeps the shape from its
                // former position. With a single item, the single-item shape wins over the
                // first-row one.
                p_convertView.setBackgroundResource(R.drawable.top_rounded_patienttag);
            }
            // Check if the position of the is 0 at that time set the curved drawable text for top corners.
            else if (p_position == 0) {
                p_convertView.setBackgroundResource(R.drawable.top_curve_patienttag);
            }
            // Else if the position of the element is last in the ListView.
            // Set the drawable for text view for bottom curve.
            else if (p_position == getCount() - 1) {
                p_convertView.setBackgroundResource(R.drawable.bottom_curve_patienttags);
            } else {
                // Set the simple rectangle for text views without corners.
                p_convertView.setBackgroundResource(R.drawable.mid_curve_patienttag);
            }

            this.m_categoryViewHolder.m_tvName.setText(this.m_medicineList.get(p_position).getMedicineCategoryName());

            this.m_categoryViewHolder.m_ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View p_view) {
                    // Check if Medicine is assigned to any patient,the delete category
                    PatientMedicineDetailsDao patientMedicineDetailsDao = new PatientMedicineDetailsDao(m_context);
                    // The delete prompt is offered only when no patient has this medicine
                    // assigned; otherwise an information dialog is shown.
                    boolean isMedicinePresent = patientMedicineDetailsDao.checkMedicine(m_medicineList.get(p_position).getId());

                    if (isMedicinePresent) {
                        DialogActivity.showDialog(m_context, m_context.getString(R.string.medi_assigned_patient), true, 1);
                    } else {
                        DialogActivity.showYesNoDialog(m_context, m_context.getString(R.string.delete_medicine_confirmation_msg), true, 12, String.valueOf(m_medicineList.get(p_position).getId()));
                    }
                }
            });

            this.m_categoryViewHolder.m_ivEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View p_v) {
                    // The context must be a MedicinesActivity. The cast runs at click time,
                    // outside the try in getView, so a failed cast is not caught here. The editor
                    // gets the list position, not the medicine id, and its result comes back with
                    // request code 1.
                    Intent intent = new Intent(m_context, AddDrugDialog.class);
                    intent.putExtra(m_context.getString(R.string.intent_action), 11);
                    intent.putExtra(m_context.getString(R.string.intent_position), p_position);
                    ((MedicinesActivity) m_context).startActivityForResult(intent, 1);
                }
            });
        } catch (Throwable e) {
            // Any failure while binding is logged, and the view is returned as far as it was
            // filled.
            ApplicationCustomLogHandler.printErrorlog(e);
        }

        return p_convertView;
    }

    /**
     * Method for the initializing the data.
     *
     * @param medicineData used as the parameter for assigning the medicine list data
     */
    public void setData(ArrayList<MedicineDetailsVo> medicineData) {
        // Only swaps the reference. getCount and getView read the new list, and rows change once
        // the list redraws.
        this.m_medicineList = medicineData;
    }

    /**
     * Inner class for the holding the ids for the elements of the list of
     * medicine category layout
     */
    public static class CategoryViewHolder {
        private TextView m_tvName = null;
        private ImageView m_ivEdit = null;
        private ImageView m_ivDelete = null;
    }
}
