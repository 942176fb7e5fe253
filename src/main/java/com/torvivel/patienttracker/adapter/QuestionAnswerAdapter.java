/*
 * Binds a list of QuestionAnswerVo items to a RecyclerView, one row per item, with the question
 * and the answer in two TextViews of a shared layout.
 */
package com.torvivel.patienttracker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torvivel.patient_track.R;
import com.torvivel.patienttracker.vo.QuestionAnswerVo;

import java.util.ArrayList;

/**
 * Adapter for showing question and answer pairs
 */
public class QuestionAnswerAdapter extends RecyclerView.Adapter<QuestionAnswerAdapter.ViewHolder> {
    /**
     * Set once in the constructor and never replaced, so changes to the data must be made on this
     * list and followed by a notify call.
     */
    private final ArrayList<QuestionAnswerVo> m_questionAnswerList;
    private final Context m_context;

    public QuestionAnswerAdapter(ArrayList<QuestionAnswerVo> list, Context context) {
        m_questionAnswerList = list;
        m_context = context;
    }

    @Override
    public int getItemCount() {
        return m_questionAnswerList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Both texts are set on every bind, so a recycled row shows the pair at its new position.
        holder.m_tvQuestion.setText(m_questionAnswerList.get(position).getQuestion());
        holder.m_tvAnswer.setText(m_questionAnswerList.get(position).getAnswer());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(m_context).inflate(R.layout.list_of_details_of_export_medicine, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are just positions.
        return position;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView m_tvQuestion;
        private final TextView m_tvAnswer;

        public ViewHolder(@NonNull View itemView)
        {
            super(itemView);
            // Looks the two TextViews up once, when the holder is created.
            m_tvQuestion = itemView.findViewById(R.id.loem_tvQuestion);
            m_tvAnswer = itemView.findViewById(R.id.loem_tvAnswer);
        }
    }
}
