/*
 * Shows the images in a list of TempLabImageVo items for an AddReportDialog, loading each one
 * through ImageLoader with a placeholder drawable. The edit icon records the item's index in
 * static fields, then opens CustomImageChooseOption for that index. Tapping an image opens
 * ImageGallery only when the dialog's update flag is set and its change flag is not; otherwise it
 * shows a save reminder. notify replaces the list and rebinds every row.
 */
package com.torvivel.patienttracker.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torvivel.patient_track.R;
import com.torvivel.patienttracker.common.AddReportDialog;
import com.torvivel.patienttracker.common.ApplicationCustomLogHandler;
import com.torvivel.patienttracker.common.Constants;
import com.torvivel.patienttracker.common.CustomImageChooseOption;
import com.torvivel.patienttracker.common.ImageGallery;
import com.torvivel.patienttracker.core.DialogActivity;
import com.torvivel.patienttracker.imageloader.ImageLoader;
import com.torvivel.patienttracker.vo.TempLabImageVo;

import java.util.ArrayList;

/**
 *  The class GridViewAdapter act an adapter 
 *
 */
public class GridViewAdapter extends RecyclerView.Adapter<GridViewAdapter.ViewHolder> {
    private final Context m_context;
    private ArrayList<TempLabImageVo> m_tempLabImageVos;
    private final ImageLoader m_imgLoader;
    /**
     * The dialog's m_isUpdate, m_isChangeupdate and m_imgesName are read at tap time, so the
     * gallery check reflects their values when tapped.
     */
    private final AddReportDialog addReportDialog;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView m_ivDisplayImage = null;
        private ImageView m_ivEdit = null;
        private LinearLayout parentView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            m_ivDisplayImage = (ImageView) itemView.findViewById(R.id.ald_ivSelectImage);
            m_ivEdit = (ImageView) itemView.findViewById(R.id.ald_ivEdit);
            parentView = itemView.findViewById(R.id.parentView);
        }
    }

    public GridViewAdapter(AddReportDialog addReportDialog, Context context, ArrayList<TempLabImageVo> tempLabImageVos) {
        m_context = context;
        m_tempLabImageVos = tempLabImageVos;
        m_imgLoader = new ImageLoader();
        this.addReportDialog = addReportDialog;
    }

    @Override
    public int getItemCount() {
        return m_tempLabImageVos.size();
    }

    /**
     * Unlike a plain swap, this also calls notifyDataSetChanged, so every visible row rebinds
     * against the new list.
     */
    public void notify(ArrayList<TempLabImageVo> tempLabImageVos){
        this.m_tempLabImageVos = tempLabImageVos;
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        try {
            // select_image is passed as the placeholder resource. The edit icon is made visible
            // only if DisplayImage returns without throwing.
            m_imgLoader.DisplayImage(m_tempLabImageVos.get(position).getImagePath(), holder.m_ivDisplayImage, R.drawable.select_image);
            holder.m_ivEdit.setVisibility(View.VISIBLE);
        } catch (Throwable e) {
            ApplicationCustomLogHandler.printErrorlog(e);
        }

        holder.m_ivEdit.setOnClickListener(v -> {
            // The index comes from the item, not the adapter position. Both static fields are set
            // before the chooser opens, so code reading them afterwards sees this image's index
            // and the update flag.
            AddReportDialog.m_btnSelected = m_tempLabImageVos.get(position).getIndex();
            Constants.m_isImageUpdate = true;
            new CustomImageChooseOption(m_context, m_tempLabImageVos.get(position).getIndex()).show();
        });

        holder.parentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery opens only when m_isUpdate is true and m_isChangeupdate is false.
                // For example, true and true shows the save_all_changes notice instead.
                if (addReportDialog.m_isUpdate && !addReportDialog.m_isChangeupdate) {
                    Intent intent = new Intent(m_context, ImageGallery.class);
                    // The gallery gets every image name held by the dialog, the cache path, and
                    // this item's index as the image to show first.
                    intent.putExtra(m_context.getString(R.string.intent_image_name), addReportDialog.m_imgesName);
                    intent.putExtra(m_context.getString(R.string.intent_image_path), Constants.IMAGECACHEPATH);
                    intent.putExtra(m_context.getString(R.string.intent_selected_image), m_tempLabImageVos.get(position).getIndex());
                    m_context.startActivity(intent);
                } else {
                    DialogActivity.showDialog(m_context, m_context.getString(R.string.save_all_changes), true, 1);
                }
            }
        });
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(m_context).inflate(R.layout.gridview_child_layout, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

}
