/*
 * Shows a spinner of hour choices from the hours array and returns the chosen count to the caller.
 * Position 0 means 1, so Set returns position + 1 under "Time" and also stores it in the
 * "TimeSpent" preference. An incoming "TimeSpent" extra of n preselects position n - 1, and zero
 * or a missing extra selects the first item.
 */
package com.torvivel.patient_track.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.torvivel.patient_track.R;
import com.torvivel.patienttracker.common.ApplicationSetting;

public class TimePicActivity extends AppCompatActivity implements View.OnClickListener {
    private Button m_btnSet;
    private Button m_btnCancel;
    private Spinner m_wvHours = null;

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tpl_btnSet) {
            // The intent only carries the value back to the activity that started this one for a
            // result.
            Intent intent = new Intent(TimePicActivity.this, AddNewPatientActivity.class);
            intent.putExtra("Time", (m_wvHours.getSelectedItemPosition() + 1));
            setResult(Activity.RESULT_OK, intent);
            ApplicationSetting.setIntSharedPref(TimePicActivity.this, "TimeSpent", m_wvHours.getSelectedItemPosition() + 1);
            finish();
        } else if (view.getId() == R.id.tpl_btnCancel) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before the content view is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.time_pic_layout);
        m_btnSet = (Button) findViewById(R.id.tpl_btnSet);
        m_btnCancel = (Button) findViewById(R.id.tpl_btnCancel);
        m_btnSet.setOnClickListener(this);
        m_btnCancel.setOnClickListener(this);
        m_wvHours = (Spinner) findViewById(R.id.hour);
        String[] hours = getResources().getStringArray(R.array.hours);
        ArrayAdapter<String> hourAdapter = new ArrayAdapter<String>(this, R.layout.spinner_layout1, hours);
        m_wvHours.setAdapter(hourAdapter);
        // For example, 3 selects position 2, which Set turns back into 3; a negative value leaves
        // the spinner's default selection.
        int spentTime = getIntent().getIntExtra("TimeSpent", 0);
        if (spentTime == 0) {
            m_wvHours.setSelection(0);
        } else if (spentTime > 0) {
            m_wvHours.setSelection(spentTime - 1);
        }
    }
}
