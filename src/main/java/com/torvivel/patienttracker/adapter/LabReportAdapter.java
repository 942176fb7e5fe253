/*
 * Shows lab reports in a RecyclerView, one row per LabDataReportsVo, and wires each row's actions.
 * onBindViewHolder fills a row from the report at that position and builds the full paths of the
 * report's stored images. It then attaches three listeners that capture the bound position:
 * tapping the row hands the position to the fragment's callback, the delete icon opens a yes/no
 * dialog, and the email icon fills an HTML asset template and shares it with the images. The list
 * is held by reference, so the caller changes it and then notifies the adapter so rows rebind with
 * current positions.
 */
package com.torvivel.patienttracker.adapter;

import android.annotation.SuppressLint;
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
import com.torvivel.patienttracker.fragments.LabDataFragment;
import com.torvivel.patienttracker.vo.LabDataReportsVo;

import java.io.File;
import java.util.ArrayList;

public class LabReportAdapter extends RecyclerView.Adapter<LabReportAdapter.ViewHolder> {

    /**
     * Held by reference, not copied, so the caller's list decides getItemCount and what each
     * position binds.
     */
    private final ArrayList<LabDataReportsVo> m_labReportList;
    private final Context m_context;
    /**
     * Receives the adapter position when a row's main container is tapped.
     */
    private final LabDataFragment.Callback callback;

    public LabReportAdapter(Context p_context, ArrayList<LabDataReportsVo> p_labReportArrayList, LabDataFragment.Callback p_callback) {
        this.m_context = p_context;
        this.m_labReportList = p_labReportArrayList;
        this.callback = p_callback;
    }

    @Override
    public int getItemCount() {
        return this.m_labReportList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView m_ivLabDataImage;
        private final TextView m_tvReportName;
        private final TextView m_tvReportDescription;
        private final TextView m_tvReportDate;
        private final ImageView m_ivEmail;
        private final ImageView m_ivDelete;
        private final TextView m_tvTestResult;
        private final RelativeLayout lold_rlMainContainer;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            m_ivLabDataImage = itemView.findViewById(R.id.lold_ivLabDataImage);
            m_tvReportName = itemView.findViewById(R.id.lold_tvReportNameValue);
            m_tvReportDescription = itemView.findViewById(R.id.lold_tvReportDescriptionValue);
            m_tvReportDate = itemView.findViewById(R.id.lold_tvReportDateValue);
            m_ivEmail = itemView.findViewById(R.id.lold_ivEmail);
            m_ivDelete = itemView.findViewById(R.id.lold_ivDelete);
            m_tvTestResult = itemView.findViewById(R.id.lold_tvTestResultValue);
            lold_rlMainContainer = itemView.findViewById(R.id.lold_rlMainContainer);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup p_viewGroup, int p_viewType) {
        // Passing the parent with attachToRoot false gives the row layout params from the
        // RecyclerView while leaving the adding of the view to the RecyclerView itself.
        View view = LayoutInflater.from(this.m_context).inflate(R.layout.list_of_lab_details_layout, p_viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int p_position) {
        // Add the image paths to arraylist for attaching to email
        ArrayList<String> r_imagesList = new ArrayList<>();
        // The report's images field is split into image names, and each image lives in a folder
        // per patient and per report.
        String[] imageNamesArray = CommonUtils.splitStringWithComma(this.m_labReportList.get(p_position).getImages());
        if (imageNamesArray != null && imageNamesArray.length > 0) {
            int r_patientId = this.m_labReportList.get(p_position).getPatientId();
            // Example: patient 5, report 12 and names a.jpg and b.jpg give IMAGEPATH followed by
            // 5/12/ as the folder, a 70 by 70 thumbnail of 5/12/a.jpg, and both full paths in the
            // list used for the email.
            String r_imageFileLocation = Constants.IMAGEPATH + r_patientId + File.separator + this.m_labReportList.get(p_position).getId() + File.separator;
            //set the first image in the listview
            holder.m_ivLabDataImage.setImageBitmap(CommonUtils.shrinkBitmap(r_imageFileLocation + imageNamesArray[0], 70, 70));
            for (String r_imageFilePath : imageNamesArray) {
                r_imagesList.add(r_imageFileLocation + r_imageFilePath);
            }
        }

        holder.m_tvReportName.setText(this.m_labReportList.get(p_position).getName());
        holder.m_tvReportDescription.setText(this.m_labReportList.get(p_position).getDetails());

        // With a non-empty time the row shows the date, a space and the time; a null or empty time
        // shows the date alone.
        if (this.m_labReportList.get(p_position).getTime() != null && this.m_labReportList.get(p_position).getTime().length() > 0) {
            holder.m_tvReportDate.setText(this.m_labReportList.get(p_position).getDate() + " " + this.m_labReportList.get(p_position).getTime());
        } else {
            holder.m_tvReportDate.setText(this.m_labReportList.get(p_position).getDate());
        }
        holder.m_tvTestResult.setText(this.m_labReportList.get(p_position).getTestResult());

        holder.m_ivDelete.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View p_view) {
                // delete result
                String selectedLabReportId = String.valueOf(m_labReportList.get(p_position).getId());
                // The patient id comes from the globally selected patient, not from the report's
                // own patient id, and it is passed after the report id.
                String selectedPatientId = String.valueOf(Constants.m_selectedPatientId);
                DialogActivity.showYesNoDialog(m_context, m_context.getString(R.string.delete_msg), true, 17, selectedLabReportId, selectedPatientId);
            }
        });

        // The position captured here is the one at bind time, so the callback gets the index this
        // row had when it was last bound.
        holder.lold_rlMainContainer.setOnClickListener(view -> {
            callback.callBack(p_position);
        });

        // Builds the email from the asset template and the image paths gathered above; any
        // exception or error thrown while building or sending is caught and logged, and the tap
        // has no other effect.
        holder.m_ivEmail.setOnClickListener(view -> {
            try {
                // String.replace swaps every occurrence of a placeholder. It throws on a null
                // replacement, so a missing name, details or date is written as empty text.
                String emailHtml = CommonUtils.readFileFromAssets("template_lab_report.html", m_context);

                emailHtml = emailHtml.replace("#ReportName#", orEmpty(m_labReportList.get(p_position).getName()));
                emailHtml = emailHtml.replace("#Description#", orEmpty(m_labReportList.get(p_position).getDetails()));
                emailHtml = emailHtml.replace("#ReportDate#", orEmpty(m_labReportList.get(p_position).getDate()));

                // get patient info to send email
                PatientInfoDao patientInfoDao = new PatientInfoDao(m_context);
                // The recipient is looked up by the report's own patient id; a null result becomes
                // empty text, so the share call still runs with one empty address.
                String emailId = orEmpty(patientInfoDao.getPatientEmailId(m_labReportList.get(p_position).getPatientId()));

                CommonUtils.trackEvent("Send Email", "Click", "Lab Report Email");
                CommonUtils.shareViaGmail(m_context, r_imagesList, null, new String[]{emailId}, null, null, emailHtml);
            } catch (Throwable e) {
                ApplicationCustomLogHandler.printErrorlog(e);
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // Ids are adapter positions, so an item's id changes when items before it are inserted or
        // removed.
        return position;
    }

    /**
     * Turns null into empty text so String.replace and the recipient array never receive null.
     */
    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }
}
