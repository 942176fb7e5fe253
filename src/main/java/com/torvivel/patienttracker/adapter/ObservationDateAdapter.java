/*
 * Shows observation date strings in a RecyclerView and highlights the row whose position equals
 * Constants.SELECTED_ASSESSMENT_DATE_INDEX. Taps are reported through CallbackListener with the
 * tapped position. The adapter never changes that shared index, so the highlight moves only when
 * other code updates it and the rows are bound again.
 */
package com.torvivel.patienttracker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torvivel.patient_track.R;
import com.torvivel.patienttracker.common.Constants;
import com.torvivel.patienttracker.core.CallbackListener;

import java.util.ArrayList;

/**
 * Adapter for showing the observation dates in a list and used to set callback
 */
public class ObservationDateAdapter extends RecyclerView.Adapter<ObservationDateAdapter.ViewHolder> {
    private ArrayList<String> m_observationDates = null;
    private Context m_context;
    private CallbackListener callbackListener;

    public ObservationDateAdapter(ArrayList<String> dates, Context context,CallbackListener listener) {
        m_observationDates = dates;
        m_context = context;
        callbackListener=listener;
    }

    @Override
    public int getItemCount() {
        return m_observationDates.size();
    }
    /**
     * Swaps the backing list without any notify call, so the RecyclerView redraws only once a
     * notify method is called.
     */
    public void setData(ArrayList<String> datesList) {
        m_observationDates = datesList;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.m_tvDate.setText(m_observationDates.get(position).toString());
        // Both branches set the background and the text colour, so a recycled row never keeps a
        // stale highlight.
        if (position == Constants.SELECTED_ASSESSMENT_DATE_INDEX) {
            holder.poa_rlMainContainer.setBackgroundColor(m_context.getResources().getColor(R.color.primary));
            holder.m_tvDate.setTextColor(m_context.getResources().getColor(R.color.exp_list_child_selected_text_color));
        } else {
            holder.poa_rlMainContainer.setBackgroundColor(m_context.getResources().getColor(R.color.white));
            holder.m_tvDate.setTextColor(m_context.getResources().getColor(R.color.exp_list_child_unselected_text_color));
        }
        // The lambda captures the position at bind time and passes that index to the callback, so
        // it refers to the row as last bound.
        holder.poa_rlMainContainer.setOnClickListener(v -> {
            callbackListener.setCallback(position);
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(m_context).inflate(R.layout.observation_date_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are just positions.
        return position;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView m_tvDate;
        private final RelativeLayout poa_rlMainContainer;

        public ViewHolder(@NonNull View itemView)
        {
            super(itemView);
            m_tvDate = itemView.findViewById(R.id.poa_tvDate);
            poa_rlMainContainer=itemView.findViewById(R.id.poa_rlMainContainer);
        }
    }
}
