/*
 * Lists disease records, filling four text fields per row from DiseaseDetailsVo, and handles three
 * taps per row. Delete opens a yes/no dialog carrying the record id and the globally selected
 * patient id. Email fills an HTML asset template with the record and opens a Gmail share addressed
 * to the patient's stored email. A tap on the row body passes its position to the fragment's
 * Callback. The list reference is final, so new data reaches the adapter only through changes to
 * that same list.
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
import com.torvivel.patienttracker.common.CommonUtils;
import com.torvivel.patienttracker.common.Constants;
import com.torvivel.patienttracker.core.DialogActivity;
import com.torvivel.patienttracker.dao.PatientInfoDao;
import com.torvivel.patienttracker.fragments.DiseaseFragment;
import com.torvivel.patienttracker.vo.DiseaseDetailsVo;

import java.util.ArrayList;

/**
 *  The class DiseaseAdapter act an adapter 
 *
 */
public class DiseaseAdapter extends RecyclerView.Adapter<DiseaseAdapter.ViewHolder> {
    private final ArrayList<DiseaseDetailsVo> m_diseaseDetailsList;
    private final Context m_context;
    /**
     * Public and non-final, so it can be replaced after construction; row taps go to whichever
     * callback is set when the tap happens.
     */
    public DiseaseFragment.Callback callback;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView m_tvDiseaseName, m_tvDiseaseDescription, m_tvDiseaseDate, m_tvConsultWith;
        private final RelativeLayout lodd_rlMainContainer;
        private final ImageView m_ivEmail, m_ivDelete;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            m_tvDiseaseName = (TextView) itemView.findViewById(R.id.lodd_tvDiseaseNameValue);
            m_tvDiseaseDescription = (TextView) itemView.findViewById(R.id.lodd_tvDiseaseDescriptionValue);
            m_tvDiseaseDate = (TextView) itemView.findViewById(R.id.lodd_tvDiseaseDateValue);
            m_tvConsultWith = (TextView) itemView.findViewById(R.id.lodd_tvConsultWithValue);
            m_ivEmail = (ImageView) itemView.findViewById(R.id.lodd_ivEmail);
            m_ivDelete = (ImageView) itemView.findViewById(R.id.lodd_ivDelete);
            lodd_rlMainContainer = itemView.findViewById(R.id.lodd_rlMainContainer);
        }
    }

    public DiseaseAdapter(Context context, ArrayList<DiseaseDetailsVo> diseaseDetailsList, DiseaseFragment.Callback callback) {
        m_diseaseDetailsList = diseaseDetailsList;
        m_context = context;
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        return m_diseaseDetailsList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.m_tvDiseaseName.setText(m_diseaseDetailsList.get(position).getName());
        holder.m_tvDiseaseDescription.setText(m_diseaseDetailsList.get(position).getDetails());
        holder.m_tvDiseaseDate.setText(m_diseaseDetailsList.get(position).getDate());
        holder.m_tvConsultWith.setText(m_diseaseDetailsList.get(position).getConsultWith());

        holder.m_ivDelete.setOnClickListener(v -> {
            // The patient id comes from the static Constants.m_selectedPatientId rather than from
            // the record. The email path below uses the record's own patient id instead.
            String recordId = String.valueOf(m_diseaseDetailsList.get(position).getId());
            String patientId = String.valueOf(Constants.m_selectedPatientId);
            // Both ids are passed as strings along with code 22 and the diagnostic delete message.
            DialogActivity.showYesNoDialog(m_context, m_context.getString(R.string.diagnostic_delete_msg), true, 22, recordId, patientId);
        });

        holder.m_ivEmail.setOnClickListener(v -> {
            // Any failure from the asset read, the DAO lookup or the share is caught and logged,
            // and the tap then has no visible effect.
            try {
                // The template's placeholders are replaced with this record's fields.
                // String.replace throws on a null replacement, so a missing field is written as
                // empty text.
                String html = CommonUtils.readFileFromAssets("template_disease_details.html", m_context);

                html = html.replace("#DiseaseName#", orEmpty(m_diseaseDetailsList.get(position).getName()));
                html = html.replace("#Description#", orEmpty(m_diseaseDetailsList.get(position).getDetails()));
                html = html.replace("#DiseaseDate#", orEmpty(m_diseaseDetailsList.get(position).getDate()));
                html = html.replace("#consultWith#", orEmpty(m_diseaseDetailsList.get(position).getConsultWith()));

                PatientInfoDao patientInfoDao = new PatientInfoDao(m_context);
                // The address is looked up on each tap from the record's patient id; a missing
                // address is passed as empty text.
                String emaild = orEmpty(patientInfoDao.getPatientEmailId(m_diseaseDetailsList.get(position).getPatientId()));

                // The subject comes from a string resource, and the body is the filled HTML.
                CommonUtils.shareViaGmail(m_context, null, null, new String[]{emaild}, null, m_context.getString(R.string.email_diagnostic_subject), html);
            } catch (Throwable e) {
                ApplicationCustomLogHandler.printErrorlog(e);
            }
        });

        holder.lodd_rlMainContainer.setOnClickListener(v -> {
            callback.callBack(position);
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(m_context).inflate(R.layout.list_of_disease_details_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever rows shift.
        return position;
    }

    /**
     * Besides the template fields, this is also applied to the email lookup result.
     */
    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }
}
