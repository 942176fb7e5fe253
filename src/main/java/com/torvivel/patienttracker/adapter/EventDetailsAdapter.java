/*
 * Shows event rows with name, description, date and time, and offers per row either a delete
 * confirmation or an edit screen. The context must be an Activity because a tap on the row body
 * starts AddEventDialog for a result. That result returns to the same Activity under
 * Constants.EDIT_EVENT_ACTIVITY. setData swaps the list without notifying, so the caller must
 * refresh the adapter after calling it.
 */
package com.torvivel.patienttracker.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torvivel.patient_track.R;
import com.torvivel.patienttracker.common.AddEventDialog;
import com.torvivel.patienttracker.common.Constants;
import com.torvivel.patienttracker.core.DialogActivity;
import com.torvivel.patienttracker.vo.EventDetailsVo;

import java.util.ArrayList;

public class EventDetailsAdapter extends RecyclerView.Adapter<EventDetailsAdapter.ViewHolder> {
    /**
     * Kept as an Activity, not a plain Context, because startActivityForResult is an Activity
     * method.
     */
    private final Activity m_context;
    private ArrayList<EventDetailsVo> m_eventDetailsVos;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView m_tvEventName, m_tvDescription, m_tvEventDate, m_tvEventTime;
        private final RelativeLayout lodd_rlMainContainer;
        private final ImageView m_ivDelete;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            m_tvEventName = itemView.findViewById(R.id.ledl_tvEventNameValue);
            m_tvDescription = itemView.findViewById(R.id.ledl_tvEventDescriptionValue);
            m_tvEventDate = itemView.findViewById(R.id.ledl_tvEventDateValue);
            m_tvEventTime = itemView.findViewById(R.id.ledl_tvEventTimeValue);
            m_ivDelete = itemView.findViewById(R.id.ledl_ivDelete);
            lodd_rlMainContainer = itemView.findViewById(R.id.lodd_rlMainContainer);
        }
    }

    public EventDetailsAdapter(Activity context, ArrayList<EventDetailsVo> eventDetailsVos) {
        m_context = context;
        this.m_eventDetailsVos = eventDetailsVos;
    }

    @Override
    public int getItemCount() {
        return m_eventDetailsVos.size();
    }

    /**
     * Replaces only the reference. getItemCount reads the new list at once, but rows redraw only
     * after a notify call.
     */
    public void setData(ArrayList<EventDetailsVo> eventDetailsVos) {
        this.m_eventDetailsVos = eventDetailsVos;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        holder.m_tvEventName.setText(m_eventDetailsVos.get(position).getName());
        holder.m_tvDescription.setText(m_eventDetailsVos.get(position).getDescription());
        holder.m_tvEventDate.setText(m_eventDetailsVos.get(position).getDate());
        holder.m_tvEventTime.setText(m_eventDetailsVos.get(position).getTime());

        holder.m_ivDelete.setOnClickListener(v -> {
            // Only the event id is passed, as a string along with code 21 and the appointment
            // delete message.
            DialogActivity.showYesNoDialog(m_context, m_context.getString(R.string.delete_appointment_confirmation_msg), true, 21, String.valueOf(m_eventDetailsVos.get(position).getId()));
        });

        holder.lodd_rlMainContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit screen receives the event id under the key "EventId", and its result
                // comes back to m_context.
                Intent intent = new Intent(m_context, AddEventDialog.class);
                intent.putExtra("EventId", m_eventDetailsVos.get(position).getId());
                m_context.startActivityForResult(intent, Constants.EDIT_EVENT_ACTIVITY);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(m_context).inflate(R.layout.list_of_event_detail_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an event's id changes whenever rows shift.
        return position;
    }
}
