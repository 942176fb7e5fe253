/*
 * Shows a patient's saved assessments as a RecyclerView list whose rows take one of three layouts,
 * chosen from each item's type: 1 gives the vital-sign layout, 2 the pain layout, and any other
 * value the blood-sugar layout. onCreateViewHolder inflates the layout and a holder that finds its
 * child views once, and onBindViewHolder copies the item's values into those views through
 * CommonUtils.getText and wires the row's email, delete, view and more actions. Email fills HTML
 * asset templates and passes the result to a Gmail share. Delete opens a yes/no dialog that
 * carries the assessment id. View and more open the matching assessment screen for result with the
 * patient name and the row's date, data and id.
 */
package com.torvivel.patienttracker.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torvivel.patient_track.R;
import com.torvivel.patient_track.view.BloodAndSugarAssessmentActivity;
import com.torvivel.patient_track.view.PainAssessmentActivity;
import com.torvivel.patient_track.view.VitalSignAssessmentActivity;
import com.torvivel.patienttracker.common.ApplicationCustomLogHandler;
import com.torvivel.patienttracker.common.ApplicationSetting;
import com.torvivel.patienttracker.common.CommonUtils;
import com.torvivel.patienttracker.core.DialogActivity;
import com.torvivel.patienttracker.dao.AssessmentMasterDao;
import com.torvivel.patienttracker.vo.AssessmentsVo;

import java.util.ArrayList;

/**
 * Holders are recycled across rows of the same type, so each bind sets the text, visibility and
 * listeners it relies on again. Nothing left by a previous row is cleared any other way.
 */
public class AssessmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Stored as passed in, not copied. Its size is the row count, and each element's getType picks
     * the row layout. The caller must notify the adapter after changing the list.
     */
    private final ArrayList<AssessmentsVo> m_assessmentVos;
    /**
     * Used to inflate layouts, read resources and preferences, show dialogs and start screens. The
     * view and more actions cast it to Activity, so it must be an Activity or those clicks throw
     * ClassCastException.
     */
    private Context m_context = null;
    /**
     * Set to the item of the most recent bind. The bind reads that row's values through it, while
     * the listeners use the captured local copy, because this field points at a different item
     * once another row binds.
     */
    private AssessmentsVo m_assessmentVo = null;
    /**
     * Final and null, so every template filler and share call that receives it gets null.
     */
    private final String m_assessmentType = null;
    /**
     * Patient name shared by all rows. It goes into every email header and every launched
     * assessment screen as the Patient_First_Name and Patient_Last_Name extras.
     */
    private String m_firstName = null;
    private String m_lastName = null;
    /**
     * Built once in the constructor from the same context the adapter uses everywhere else.
     */
    private AssessmentMasterDao m_assessmentMasterDao = null;
    /**
     * Formatted blood-sugar texts. Each type 3 bind overwrites them and reads them back within the
     * same bind, so after binding they hold the strings of the last blood row bound.
     */
    private String m_fastGlucoseValue = null;
    private String m_after12hrFastGlucoseValue = null;
    private String m_oralGlucoseValue = null;
    private String m_after2hrOralGlucoseValue = null;
    private String m_glycosylatedGlucoseValue = null;
    private String m_randomGlucoseValue = null;

    /**
     * Keeps the list, context and patient name for the adapter's lifetime. The list is not copied,
     * so later changes to it show through once the adapter is notified.
     */
    public AssessmentAdapter(ArrayList<AssessmentsVo> assessmentVos, Context context, String firstName,
                             String lastName) {
        this.m_assessmentVos = assessmentVos;
        m_context = context;
        m_firstName = firstName;
        m_lastName = lastName;
        m_assessmentMasterDao = new AssessmentMasterDao(m_context);
    }

    @Override
    public int getItemCount() {
        // With an empty list this is zero, and no holder is created or bound.
        return m_assessmentVos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's type is used directly as the view type. onCreateViewHolder switches on the
        // same value and onBindViewHolder casts the holder by it, so the three methods must agree
        // on 1, 2 and 3 or the casts fail.
        return m_assessmentVos.get(position).getType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Refreshed before any branch so every value read below comes from the row at this
        // position.
        m_assessmentVo = m_assessmentVos.get(position);
        // Listeners use the assessment bound to this row, not the last one bound.
        final AssessmentsVo assessmentVo = m_assessmentVo;

        // Vital-sign row. The cast holds because getItemViewType returned 1 for this position and
        // onCreateViewHolder builds a VitalViewHolder for view type 1.
        if (m_assessmentVos.get(position).getType() == 1) {

            final VitalViewHolder vitalViewHolder = (VitalViewHolder) holder;
            // The tag carries this row's assessment to the view and more clicks. It is set again
            // on every bind, so a recycled holder never launches with the previous row's data.
            vitalViewHolder.m_btnViewData.setTag(assessmentVo);


            // Read on each bind, so a change to the unit setting shows the next time rows are
            // bound. The lbl_matric string is passed as the default value.
            String unitSystem = ApplicationSetting.getStringSharedPref(m_context,
                    "unit_system", m_context.getString(R.string.lbl_matric));


            // Compared case-insensitively with the lbl_matric string. Any other stored value,
            // including a different spelling, takes the Fahrenheit branch.
            if (unitSystem.equalsIgnoreCase(m_context.getString(R.string.lbl_matric))) {

                vitalViewHolder.m_tvCelciusValue.setText(CommonUtils.getText(m_assessmentVo.getVitalSignAssessmentData()
                        .m_celcius, m_context));
                // Both label/value pairs get a visibility on every bind because the holder may
                // have shown the other unit for an earlier row. For example, a row bound under
                // metric and rebound under another setting would otherwise show Celsius and
                // Fahrenheit together.
                vitalViewHolder.m_tvCelciusKey.setVisibility(View.VISIBLE);
                vitalViewHolder.m_tvCelciusValue.setVisibility(View.VISIBLE);
                vitalViewHolder.m_tvFarenheitKey.setVisibility(View.GONE);
                vitalViewHolder.m_tvFarenheitValue.setVisibility(View.GONE);
            } else {

                // Only the Fahrenheit text is filled on this branch. The Celsius views keep
                // whatever text they last held but are hidden just below.
                vitalViewHolder.m_tvFarenheitValue.setText(CommonUtils.getText(m_assessmentVo.getVitalSignAssessmentData()
                        .m_farenheit, m_context));
                vitalViewHolder.m_tvFarenheitKey.setVisibility(View.VISIBLE);
                vitalViewHolder.m_tvFarenheitValue.setVisibility(View.VISIBLE);
                vitalViewHolder.m_tvCelciusKey.setVisibility(View.GONE);
                vitalViewHolder.m_tvCelciusValue.setVisibility(View.GONE);
            }
            // The remaining vital fields are copied one by one through CommonUtils.getText with
            // the context, the same conversion used for each displayed field in this adapter.
            vitalViewHolder.m_tvOralValue.setText(CommonUtils.getText(m_assessmentVo.getVitalSignAssessmentData()
                    .m_oral, m_context));

            vitalViewHolder.m_tvRectalValue.setText(CommonUtils.getText(m_assessmentVo.getVitalSignAssessmentData()
                    .m_rectal, m_context));

            vitalViewHolder.m_tvAxValue.setText(CommonUtils.getText(m_assessmentVo.getVitalSignAssessmentData()
                    .m_ax, m_context));

            vitalViewHolder.m_tvTmpValue.setText(CommonUtils.getText(m_assessmentVo.getVitalSignAssessmentData()
                    .m_tmp, m_context));

            vitalViewHolder.m_tvRValue.setText(CommonUtils.getText(m_assessmentVo.getVitalSignAssessmentData()
                    .m_r, m_context));

            vitalViewHolder.m_tvAValue.setText(CommonUtils.getText(m_assessmentVo.getVitalSignAssessmentData()
                    .m_a, m_context));

            vitalViewHolder.m_tvRegularIrregularValue.setText(CommonUtils.getText(m_assessmentVo.
                    getVitalSignAssessmentData().m_regularIrregular, m_context));

            // Weight follows the same unit rule as temperature: kg under metric and lbs otherwise.
            // The unused pair is hidden each time for the same recycling reason.
            if (unitSystem.equalsIgnoreCase(m_context.getString(R.string.lbl_matric))) {
                vitalViewHolder.m_tvKgValue.setText(CommonUtils.getText(m_assessmentVo.
                        getVitalSignAssessmentData().m_kg, m_context));

                vitalViewHolder.m_tvKgKey.setVisibility(View.VISIBLE);
                vitalViewHolder.m_tvKgValue.setVisibility(View.VISIBLE);
                vitalViewHolder.m_tvLbsKey.setVisibility(View.GONE);
                vitalViewHolder.m_tvLbsValue.setVisibility(View.GONE);
            } else {
                vitalViewHolder.m_tvLbsValue.setText(CommonUtils.getText(m_assessmentVo.getVitalSignAssessmentData()
                        .m_lbs, m_context));

                vitalViewHolder.m_tvLbsKey.setVisibility(View.VISIBLE);
                vitalViewHolder.m_tvLbsValue.setVisibility(View.VISIBLE);
                vitalViewHolder.m_tvKgKey.setVisibility(View.GONE);
                vitalViewHolder.m_tvKgValue.setVisibility(View.GONE);
            }

            vitalViewHolder.m_tvWithShoesValue.setText(CommonUtils.getText(m_assessmentVo.getVitalSignAssessmentData()
                    .m_withShoes, m_context));

            // Three postures with two readings each, each copied straight into its own text view
            // with no unit switch.
            vitalViewHolder.m_tvSitting1.setText(CommonUtils.getText(m_assessmentVo.getVitalSignAssessmentData()
                            .m_sitting1, m_context));

            vitalViewHolder.m_tvSitting2.setText(CommonUtils.getText(m_assessmentVo.getVitalSignAssessmentData()
                            .m_sitting2, m_context));

            vitalViewHolder.m_tvStanding1.setText(CommonUtils.getText(m_assessmentVo.getVitalSignAssessmentData()
                            .m_standing1, m_context));

            vitalViewHolder.m_tvStanding2.setText(CommonUtils.getText(m_assessmentVo.getVitalSignAssessmentData()
                            .m_standing2, m_context));
            vitalViewHolder.m_tvLying1.setText(CommonUtils.getText(m_assessmentVo.getVitalSignAssessmentData()
                            .m_lying1, m_context));

            vitalViewHolder.m_tvLying2.setText(CommonUtils.getText(m_assessmentVo.getVitalSignAssessmentData()
                            .m_lying2, m_context));

            vitalViewHolder.m_tvArmValue.setText(CommonUtils.getText(m_assessmentVo.
                    getVitalSignAssessmentData().m_arm, m_context));

            // INVISIBLE rather than GONE, so the icon keeps its space in the row layout. Only the
            // vital-sign branch sets this view.
            vitalViewHolder.m_ivPrint.setVisibility(View.INVISIBLE);

            // A new listener replaces the one from the holder's previous row, so the captured
            // assessmentVo always matches the row shown.
            vitalViewHolder.m_ivEmail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The common header template is read first, then the vital-sign details
                        // template, both from the app's assets.
                        String header = CommonUtils.readFileFromAssets("template_assessment_header.html", m_context);

                        String assessmentDetails = CommonUtils.readFileFromAssets("template_vital_sign_assessment.html",
                                m_context);

                        // The details body is filled before the header because the header call
                        // takes the finished details as an argument and embeds them.
                        assessmentDetails = CommonUtils.getVitalSignAssessment(assessmentDetails, m_assessmentType,
                                assessmentVo, m_context);

                        header = CommonUtils.getVitalSignAssessmentHeader(header, m_firstName, m_lastName, assessmentDetails,
                                assessmentVo);

                        // Recorded only after both templates are read and filled, and before
                        // sharing. A failure while reading or filling skips the event, while a
                        // failure in the share call still leaves the event recorded.
                        CommonUtils.trackEvent("Send Email",
                                "Click", "Assessment Email");

                        // The four nulls and m_assessmentType are passed positionally; the filled
                        // header, which now contains the details, is the last argument.
                        CommonUtils.shareViaGmail(m_context, null, null, null, null, m_assessmentType, header);
                    } catch (Throwable throwable) {
                        // Throwable is caught, so any failure in reading, filling, tracking or
                        // sharing ends here. It is logged, and the click otherwise does nothing.
                        ApplicationCustomLogHandler.printErrorlog(throwable);

                    }
                }
            });

            // The dialog gets the confirmation text, true, the value 16 and the row's id as a
            // string. What happens on confirmation is decided by DialogActivity. All three row
            // kinds pass the same 16.
            vitalViewHolder.m_ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    DialogActivity.showYesNoDialog(m_context, m_context.getString(R.string.delete_assessment_confirm),
                            true, 16, String.valueOf(
                                    assessmentVo.getId()));
                }
            });
            // The view button and the more container build the same intent. The patient name and
            // view_data set to true are always sent, while date, data and id are sent only when
            // the tag is present.
            vitalViewHolder.m_btnViewData.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent _openVitalSignAssessmentActivityIntent = new Intent(m_context,
                            VitalSignAssessmentActivity.class);

                    _openVitalSignAssessmentActivityIntent.putExtra("Patient_First_Name", m_firstName);
                    _openVitalSignAssessmentActivityIntent.putExtra("Patient_Last_Name", m_lastName);
                    // The tag was set on this holder's view button at bind time, so this branch
                    // normally runs. Without a tag, only the names and view_data reach the screen.
                    if (vitalViewHolder.m_btnViewData.getTag() != null) {
                        _openVitalSignAssessmentActivityIntent.putExtra("Assessment_date",
                                ((AssessmentsVo) vitalViewHolder.m_btnViewData.getTag()).getDate());
                        _openVitalSignAssessmentActivityIntent.putExtra("Assessment_data",
                                ((AssessmentsVo) vitalViewHolder.m_btnViewData.getTag()).getData());
                        _openVitalSignAssessmentActivityIntent.putExtra("assessment_id",
                                ((AssessmentsVo) vitalViewHolder.m_btnViewData.getTag()).getId());
                    }
                    // startActivityForResult on the Activity context lets that Activity receive
                    // the screen's result. Request code 1 is used here, 3 for the pain screen and
                    // 2 for the blood-sugar screen, so the result handler can tell them apart.
                    _openVitalSignAssessmentActivityIntent.putExtra("view_data", true);
                    ((Activity) m_context).startActivityForResult(_openVitalSignAssessmentActivityIntent,
                            1);
                }
            });
            // The container reads the tag from m_btnViewData rather than from itself, so both
            // entry points send the same assessment.
            vitalViewHolder.m_rlMoreContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent _openVitalSignAssessmentActivityIntent = new Intent(m_context,
                            VitalSignAssessmentActivity.class);

                    _openVitalSignAssessmentActivityIntent.putExtra("Patient_First_Name", m_firstName);
                    _openVitalSignAssessmentActivityIntent.putExtra("Patient_Last_Name", m_lastName);
                    if (vitalViewHolder.m_btnViewData.getTag() != null) {
                        _openVitalSignAssessmentActivityIntent.putExtra("Assessment_date",
                                ((AssessmentsVo) vitalViewHolder.m_btnViewData.getTag()).getDate());
                        _openVitalSignAssessmentActivityIntent.putExtra("Assessment_data",
                                ((AssessmentsVo) vitalViewHolder.m_btnViewData.getTag()).getData());
                        _openVitalSignAssessmentActivityIntent.putExtra("assessment_id",
                                ((AssessmentsVo) vitalViewHolder.m_btnViewData.getTag()).getId());
                    }
                    _openVitalSignAssessmentActivityIntent.putExtra("view_data", true);
                    ((Activity) m_context).startActivityForResult(_openVitalSignAssessmentActivityIntent,
                            1);
                }
            });
        }

        // Pain row. This is a separate if rather than else-if, but one element has only one type,
        // so at most one of the three branches runs per bind.
        if (m_assessmentVos.get(position).getType() == 2) {

            final PainViewHolder painViewHolder = (PainViewHolder) holder;
            // Tagged for the same reason as the vital row: the view and more clicks read the row's
            // assessment from this tag.
            painViewHolder.m_btnViewData.setTag(assessmentVo);

            // Each pain field is copied through CommonUtils.getText. There is no unit or
            // visibility switching for this row kind.
            painViewHolder.m_tvPainLocation.setText(CommonUtils.getText(m_assessmentVo.getPainAssessmentData()
                            .m_painLocation, m_context));

            painViewHolder.m_tvPainRadiateSpread.setText(CommonUtils.getText(m_assessmentVo.getPainAssessmentData()
                            .m_radiateOrSpread, m_context));

            painViewHolder.m_tvSymptomsForPain.setText(CommonUtils.getText(m_assessmentVo.getPainAssessmentData()
                            .m_symptomsForPain, m_context));

            painViewHolder.m_tvFactorRelievePain.setText(CommonUtils.getText(m_assessmentVo.getPainAssessmentData()
                            .m_factorRelievePain, m_context));

            painViewHolder.m_tvFactorIncreasePain.setText(CommonUtils.getText(m_assessmentVo.getPainAssessmentData()
                            .m_factorIncreasePain, m_context));

            painViewHolder.m_tvTimesPerDay.setText(CommonUtils.getText(m_assessmentVo.getPainAssessmentData()
                    .m_timesPerDay, m_context));

            painViewHolder.m_tvFirstPain.setText(CommonUtils.getText(m_assessmentVo.getPainAssessmentData()
                    .m_firstPain, m_context));

            painViewHolder.m_tvPainSince.setText(CommonUtils.getText(m_assessmentVo.getPainAssessmentData()
                    .m_painSince, m_context));

            painViewHolder.m_tvPainContinuousIntermittent.setText(CommonUtils.getText(m_assessmentVo.
                    getPainAssessmentData().m_continuesOrIntermittent, m_context));

            painViewHolder.m_tvNoOfTimes.setText(CommonUtils.getText(m_assessmentVo.getPainAssessmentData()
                    .m_noOfTimes, m_context));

            painViewHolder.m_tvInterval.setText(CommonUtils.getText(m_assessmentVo.getPainAssessmentData()
                    .m_interval, m_context));

            painViewHolder.m_tvDuration.setText(CommonUtils.getText(m_assessmentVo.getPainAssessmentData()
                    .m_duration, m_context));

            painViewHolder.m_tvConcernPain.setText(CommonUtils.getText(m_assessmentVo.getPainAssessmentData()
                    .m_concernPain, m_context));

            painViewHolder.m_tvPainInterface.setText(CommonUtils.getText(m_assessmentVo.getPainAssessmentData()
                    .m_painInterfere, m_context));

            painViewHolder.m_tvRateOfPain.setText(CommonUtils.getText(m_assessmentVo.getPainAssessmentData()
                    .m_rateOfPain, m_context));

            painViewHolder.m_tvPainType.setText(CommonUtils.getText(m_assessmentVo.getPainAssessmentData()
                    .m_painType, m_context));

            painViewHolder.m_tvOnTherapy.setText(CommonUtils.getText(m_assessmentVo.getPainAssessmentData()
                    .m_onTherapy, m_context));

            painViewHolder.m_tvTherapyDescription.setText(CommonUtils.getText(m_assessmentVo.
                    getPainAssessmentData().m_therapyDescription, m_context));

            // Several long pain fields scroll inside their own box. ScrollingMovementMethod lets
            // the TextView scroll its text, and the touch listener asks the parent chain not to
            // intercept, so a drag on the field scrolls the text instead of the list. Returning
            // false leaves the touch to the TextView's own handling.
            painViewHolder.m_tvTherapyDescription.setMovementMethod(new ScrollingMovementMethod());
            painViewHolder.m_tvTherapyDescription.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });

            // The same pair of calls is repeated for symptoms, both factor fields, first pain,
            // concern, interference and pain type. A field that needs inner scrolling needs both
            // the movement method and the listener.
            painViewHolder.m_tvSymptomsForPain.setMovementMethod(new ScrollingMovementMethod());
            painViewHolder.m_tvSymptomsForPain.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });
            painViewHolder.m_tvFactorIncreasePain.setMovementMethod(new ScrollingMovementMethod());
            painViewHolder.m_tvFactorIncreasePain.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });

            painViewHolder.m_tvFactorRelievePain.setMovementMethod(new ScrollingMovementMethod());
            painViewHolder.m_tvFactorRelievePain.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });

            painViewHolder.m_tvFirstPain.setMovementMethod(new ScrollingMovementMethod());
            painViewHolder.m_tvFirstPain.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });

            painViewHolder.m_tvConcernPain.setMovementMethod(new ScrollingMovementMethod());
            painViewHolder.m_tvConcernPain.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });

            painViewHolder.m_tvPainInterface.setMovementMethod(new ScrollingMovementMethod());
            painViewHolder.m_tvPainInterface.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });

            painViewHolder.m_tvPainType.setMovementMethod(new ScrollingMovementMethod());
            painViewHolder.m_tvPainType.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });

            // Same delete dialog as the other rows, with the value 16 and this row's id.
            painViewHolder.m_ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    DialogActivity.showYesNoDialog(m_context, m_context.getString(R.string.delete_assessment_confirm),
                            true, 16, String.valueOf(
                                    assessmentVo.getId()));
                }
            });

            // Same email flow as the vital row, using the pain template and
            // CommonUtils.getPainAssessment. The header step still goes through
            // getVitalSignAssessmentHeader, which takes the filled pain body.
            painViewHolder.m_ivEmail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        String header = CommonUtils.readFileFromAssets("template_assessment_header.html", m_context);

                        String assessmentDetails = CommonUtils.readFileFromAssets("template_pain_assessment.html",
                                m_context);

                        // Filled from the captured assessmentVo rather than m_assessmentVo, so the
                        // email matches the row that was tapped even after other rows have bound.
                        assessmentDetails = CommonUtils.getPainAssessment(assessmentDetails, m_assessmentType,
                                assessmentVo, m_context);

                        header = CommonUtils.getVitalSignAssessmentHeader(header, m_firstName, m_lastName,
                                assessmentDetails, assessmentVo);

                        CommonUtils.shareViaGmail(m_context, null, null, null, null, m_assessmentType, header);
                    } catch (Throwable throwable) {
                        // Any failure in reading, filling or sharing is caught and logged here.
                        ApplicationCustomLogHandler.printErrorlog(throwable);

                    }
                }
            });
            // Opens PainAssessmentActivity with request code 3, using the same extras as the
            // vital-sign screen.
            painViewHolder.m_btnViewData.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent _openPainAssessmentActivityIntent = new Intent(m_context, PainAssessmentActivity.class);

                    _openPainAssessmentActivityIntent.putExtra("Patient_First_Name", m_firstName);
                    _openPainAssessmentActivityIntent.putExtra("Patient_Last_Name", m_lastName);
                    if (painViewHolder.m_btnViewData.getTag() != null) {
                        _openPainAssessmentActivityIntent.putExtra("Assessment_date",
                                ((AssessmentsVo) painViewHolder.m_btnViewData.getTag()).getDate());
                        _openPainAssessmentActivityIntent.putExtra("Assessment_data",
                                ((AssessmentsVo) painViewHolder.m_btnViewData.getTag()).getData());
                        _openPainAssessmentActivityIntent.putExtra("assessment_id",
                                ((AssessmentsVo) painViewHolder.m_btnViewData.getTag()).getId());
                    }
                    _openPainAssessmentActivityIntent.putExtra("view_data", true);
                    ((Activity) m_context).startActivityForResult(_openPainAssessmentActivityIntent,
                            3);
                }
            });
            // Same screen, extras and request code as the view button, read from the button's tag.
            painViewHolder.m_rlMoreContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent _openPainAssessmentActivityIntent = new Intent(m_context, PainAssessmentActivity.class);

                    _openPainAssessmentActivityIntent.putExtra("Patient_First_Name", m_firstName);
                    _openPainAssessmentActivityIntent.putExtra("Patient_Last_Name", m_lastName);

                    if (painViewHolder.m_btnViewData.getTag() != null) {
                        _openPainAssessmentActivityIntent.putExtra("Assessment_date",
                                ((AssessmentsVo) painViewHolder.m_btnViewData.getTag()).getDate());
                        _openPainAssessmentActivityIntent.putExtra("Assessment_data",
                                ((AssessmentsVo) painViewHolder.m_btnViewData.getTag()).getData());
                        _openPainAssessmentActivityIntent.putExtra("assessment_id",
                                ((AssessmentsVo) painViewHolder.m_btnViewData.getTag()).getId());
                    }
                    _openPainAssessmentActivityIntent.putExtra("view_data", true);
                    ((Activity) m_context).startActivityForResult(_openPainAssessmentActivityIntent,
                            3);
                }
            });

        }

        // Blood-sugar row. Only type 3 is bound here, while onCreateViewHolder gives a
        // BloodViewHolder to every type other than 1 and 2. A row with any other type is inflated
        // but none of its views are filled.
        if (m_assessmentVos.get(position).getType() == 3) {

            final BloodViewHolder bloBloodViewHolder = (BloodViewHolder) holder;
            // Tagged for the view and more clicks, as in the other row kinds.
            bloBloodViewHolder.m_btnViewData.setTag(assessmentVo);

            // Each glucose line joins the mg and mmol readings into one string. If getText returns
            // 110 and 6.1, the text is 110, a space, the lbl_mg_dl string, then " | ", 6.1, a
            // space and the lbl_mmol_l string.
            m_fastGlucoseValue = CommonUtils.getText(m_assessmentVo.getBloodSugarAssessmentData().
                    m_glucoseValueMg, m_context) + " " + m_context.getString(R.string.lbl_mg_dl)
                    + " | " + CommonUtils.getText(m_assessmentVo.getBloodSugarAssessmentData().
                    m_glucoseValueMmol, m_context) + " " + m_context.getString(R.string.lbl_mmol_l);


            // The after-12-hour, random, oral and after-2-hour values use the same two-unit
            // pattern, each from its own mg and mmol field.
            m_after12hrFastGlucoseValue = CommonUtils.getText(m_assessmentVo.getBloodSugarAssessmentData().
                    m_after12hrGlucoseValueMg, m_context) + " " + m_context.getString(R.string.lbl_mg_dl)
                    + " | " + CommonUtils.getText(m_assessmentVo.getBloodSugarAssessmentData().
                    m_after12hrGlucoseValueMmol, m_context) + " " + m_context.getString(R.string.lbl_mmol_l);

            m_randomGlucoseValue = CommonUtils.getText(m_assessmentVo.getBloodSugarAssessmentData().
                    m_randomGlucoseValueMg, m_context) + " " + m_context.getString(R.string.lbl_mg_dl)
                    + " | " + CommonUtils.getText(m_assessmentVo.getBloodSugarAssessmentData().
                    m_randomGlucoseValueMmol, m_context) + " " + m_context.getString(R.string.lbl_mmol_l);

            m_oralGlucoseValue = CommonUtils.getText(m_assessmentVo.getBloodSugarAssessmentData().
                    m_oralGlucoseValueMg, m_context) + " " + m_context.getString(R.string.lbl_mg_dl)
                    + " | " + CommonUtils.getText(m_assessmentVo.getBloodSugarAssessmentData().
                    m_oralGlucoseValueMmol, m_context) + " " + m_context.getString(R.string.lbl_mmol_l);

            m_after2hrOralGlucoseValue = CommonUtils.getText(m_assessmentVo.getBloodSugarAssessmentData().
                    m_after2hrOralGlucoseValueMg, m_context) + " " + m_context.getString(R.string.lbl_mg_dl)
                    + " | " + CommonUtils.getText(m_assessmentVo.getBloodSugarAssessmentData().
                    m_after2hrOralGlucoseValueMmol, m_context) + " " + m_context.getString(R.string.lbl_mmol_l);

            // The glycosylated value has a single reading, followed by a space and the
            // percentage_sign string, with no second unit.
            m_glycosylatedGlucoseValue = CommonUtils.getText(m_assessmentVo.getBloodSugarAssessmentData().
                            m_glycosylatedGlucoseValue, m_context) + " "
                    + m_context.getString(R.string.percentage_sign);


            // The strings are built in full before any view is set, then each goes to its own text
            // view.
            bloBloodViewHolder.m_tvFastGlucoseValue.setText(m_fastGlucoseValue);

            bloBloodViewHolder.m_tvAfter12hrFastGlucoseValue.setText(m_after12hrFastGlucoseValue);

            bloBloodViewHolder.m_tvOralGlucoseValue.setText(m_oralGlucoseValue);

            bloBloodViewHolder.m_tvAfter2hrOralGlucoseValue.setText(m_after2hrOralGlucoseValue);

            bloBloodViewHolder.m_tvRandomGlucoseValue.setText(m_randomGlucoseValue);

            bloBloodViewHolder.m_tvGlycosylatedGlucoseValue.setText(m_glycosylatedGlucoseValue);

            // Same email flow as the other rows, using the blood-sugar template and
            // CommonUtils.getBloodSugarAssessment, then the shared header call.
            bloBloodViewHolder.m_ivEmail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        String header = CommonUtils.readFileFromAssets("template_assessment_header.html", m_context);

                        String assessmentDetails = CommonUtils.readFileFromAssets("template_blood_sugar_assessment.html",
                                m_context);

                        assessmentDetails = CommonUtils.getBloodSugarAssessment(assessmentDetails, m_assessmentType,
                                assessmentVo, m_context);

                        header = CommonUtils.getVitalSignAssessmentHeader(header, m_firstName, m_lastName,
                                assessmentDetails, assessmentVo);


                        // Tracked after the templates are read and filled, just before sharing, as
                        // in the vital-sign row.
                        CommonUtils.trackEvent("Send Email",
                                "Click", "Assessment Email");
                        CommonUtils.shareViaGmail(m_context, null, null, null, null, m_assessmentType, header);
                    } catch (Throwable throwable) {
                        // Any failure during reading, filling, tracking or sharing is logged here,
                        // and the click does nothing further.
                        ApplicationCustomLogHandler.printErrorlog(throwable);

                    }
                }
            });
            // Same delete dialog as the other rows, with the value 16 and this row's id.
            bloBloodViewHolder.m_ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    DialogActivity.showYesNoDialog(m_context, m_context.getString(R.string.delete_assessment_confirm),
                            true, 16, String.valueOf(
                                    assessmentVo.getId()));
                }
            });

            // Opens BloodAndSugarAssessmentActivity with request code 2 and the same extras as the
            // other screens.
            bloBloodViewHolder.m_btnViewData.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent _openBsaIntent = new Intent(m_context, BloodAndSugarAssessmentActivity.class);

                    _openBsaIntent.putExtra("Patient_First_Name", m_firstName);
                    _openBsaIntent.putExtra("Patient_Last_Name", m_lastName);

                    if (bloBloodViewHolder.m_btnViewData.getTag() != null) {
                        _openBsaIntent.putExtra("Assessment_date",
                                ((AssessmentsVo) bloBloodViewHolder.m_btnViewData.getTag()).getDate());
                        _openBsaIntent.putExtra("Assessment_data",
                                ((AssessmentsVo) bloBloodViewHolder.m_btnViewData.getTag()).getData());
                        _openBsaIntent.putExtra("assessment_id",
                                ((AssessmentsVo) bloBloodViewHolder.m_btnViewData.getTag()).getId());
                    }
                    _openBsaIntent.putExtra("view_data", true);
                    ((Activity) m_context).startActivityForResult(_openBsaIntent,
                            2);
                }
            });

            // Same screen, extras and request code as the view button, with the assessment read
            // from the button's tag.
            bloBloodViewHolder.m_rlMoreContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent _openBsaIntent = new Intent(m_context, BloodAndSugarAssessmentActivity.class);

                    _openBsaIntent.putExtra("Patient_First_Name", m_firstName);
                    _openBsaIntent.putExtra("Patient_Last_Name", m_lastName);
                    if (bloBloodViewHolder.m_btnViewData.getTag() != null) {
                        _openBsaIntent.putExtra("Assessment_date",
                                ((AssessmentsVo) bloBloodViewHolder.m_btnViewData.getTag()).getDate());
                        _openBsaIntent.putExtra("Assessment_data",
                                ((AssessmentsVo) bloBloodViewHolder.m_btnViewData.getTag()).getData());
                        _openBsaIntent.putExtra("assessment_id",
                                ((AssessmentsVo) bloBloodViewHolder.m_btnViewData.getTag()).getId());
                    }
                    _openBsaIntent.putExtra("view_data", true);
                    ((Activity) m_context).startActivityForResult(_openBsaIntent,
                            2);
                }
            });
        }
    }

    /**
     * Called once for each holder RecyclerView needs for a view type, not once per row. Binding
     * then reuses the holder for any row of that type.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Built from the adapter's context rather than the parent's, so inflation uses that
        // context's theme and resources.
        LayoutInflater layoutInflater = LayoutInflater.from(m_context);

        if (viewType == 1) {
            // attachToRoot is false so RecyclerView adds the view itself, while the parent is
            // still used to create the row's layout parameters.
            View view = layoutInflater.inflate(R.layout.vital_sign_assessment, parent, false);
            viewHolder = new VitalViewHolder(view);

        } else if (viewType == 2) {
            View view = layoutInflater.inflate(R.layout.pain_assessment, parent, false);

            viewHolder = new PainViewHolder(view);
        } else {
            // Any view type other than 1 or 2 lands here, which is why the bind casts to
            // BloodViewHolder only when the type is 3.
            View view = layoutInflater.inflate(R.layout.blood_sugar_assessment, parent, false);

            viewHolder = new BloodViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Finds every child view once, when the holder is created, so a bind only sets text,
     * visibility and listeners. The private fields are still reachable from the adapter because
     * this class is nested in it.
     */
    public static class VitalViewHolder extends RecyclerView.ViewHolder {

        private TextView m_tvFarenheitValue = null;
        private TextView m_tvFarenheitKey = null;
        private TextView m_tvCelciusValue = null;
        private TextView m_tvCelciusKey = null;
        private TextView m_tvOralValue = null;
        private TextView m_tvRectalValue = null;
        private TextView m_tvAxValue = null;
        private TextView m_tvTmpValue = null;
        private TextView m_tvRValue = null;
        private TextView m_tvAValue = null;
        private TextView m_tvRegularIrregularValue = null;
        private TextView m_tvLbsValue = null;
        private TextView m_tvLbsKey = null;
        private TextView m_tvKgValue = null;
        private TextView m_tvKgKey = null;
        private TextView m_tvWithShoesValue = null;
        private TextView m_tvSitting1 = null;
        private TextView m_tvSitting2 = null;
        private TextView m_tvStanding1 = null;
        private TextView m_tvStanding2 = null;
        private TextView m_tvLying1 = null;
        private TextView m_tvLying2 = null;
        private TextView m_tvArmValue = null;
        /**
         * The public views are the ones the bind attaches click listeners to, plus the print icon
         * it hides.
         */
        public Button m_btnViewData;
        public ImageView m_ivPrint;
        public ImageView m_ivEmail;
        public ImageView m_ivDelete;
        public RelativeLayout m_rlMoreContainer;

        /**
         * The ids come from the vital_sign_assessment layout. An id missing from that layout
         * leaves its field null, and the first bind that touches it throws.
         */
        public VitalViewHolder(@NonNull View itemView) {
            super(itemView);

            m_tvFarenheitValue = (TextView) itemView.findViewById(R.id.vsa_tvFarenheitValue);
            m_tvFarenheitKey = (TextView) itemView.findViewById(R.id.vsa_tvFarenheitKey);
            m_tvCelciusValue = (TextView) itemView.findViewById(R.id.vsa_tvCelciusValue);
            m_tvCelciusKey = (TextView) itemView.findViewById(R.id.vsa_tvCelciusKey);
            m_tvOralValue = (TextView) itemView.findViewById(R.id.vsa_tvOralValue);
            m_tvRectalValue = (TextView) itemView.findViewById(R.id.vsa_tvRectalValue);
            m_tvAxValue = (TextView) itemView.findViewById(R.id.vsa_tvAxValue);
            m_tvTmpValue = (TextView) itemView.findViewById(R.id.vsa_tvTmpValue);
            m_tvRValue = (TextView) itemView.findViewById(R.id.vsa_tvRValue);
            m_tvAValue = (TextView) itemView.findViewById(R.id.vsa_tvAValue);
            m_tvRegularIrregularValue = (TextView) itemView.findViewById(R.id.vsa_tvRegularIrregularValue);
            m_tvLbsValue = (TextView) itemView.findViewById(R.id.vsa_tvLbsValue);
            m_tvLbsKey = (TextView) itemView.findViewById(R.id.vsa_tvLbsKey);
            m_tvKgValue = (TextView) itemView.findViewById(R.id.vsa_tvKgValue);
            m_tvKgKey = (TextView) itemView.findViewById(R.id.vsa_tvKgKey);
            m_tvWithShoesValue = (TextView) itemView.findViewById(R.id.vsa_tvWithShoesValue);
            m_tvSitting1 = (TextView) itemView.findViewById(R.id.vsa_tvSitting1);
            m_tvSitting2 = (TextView) itemView.findViewById(R.id.vsa_tvSitting2);
            m_tvStanding1 = (TextView) itemView.findViewById(R.id.vsa_tvStanding1);
            m_tvStanding2 = (TextView) itemView.findViewById(R.id.vsa_tvStanding2);
            m_tvLying1 = (TextView) itemView.findViewById(R.id.vsa_tvLying1);
            m_tvLying2 = (TextView) itemView.findViewById(R.id.vsa_tvLying2);
            m_tvArmValue = (TextView) itemView.findViewById(R.id.vsa_tvArmValue);
            m_btnViewData = (Button) itemView.findViewById(R.id.vsa_btnViewData);
            m_ivPrint = (ImageView) itemView.findViewById(R.id.vsa_ivPrint);
            m_ivEmail = (ImageView) itemView.findViewById(R.id.vsa_ivEmail);
            m_ivDelete = (ImageView) itemView.findViewById(R.id.vsa_ivDelete);
            m_rlMoreContainer = (RelativeLayout) itemView.findViewById(R.id.vsa_moreContainer);
        }
    }

    /**
     * Holds the pain layout's views, found once at creation. The bind fills the text fields and
     * attaches the scroll, email, delete, view and more listeners to them.
     */
    public static class PainViewHolder extends RecyclerView.ViewHolder {

        private TextView m_tvPainLocation = null;
        private TextView m_tvSymptomsForPain = null;
        private TextView m_tvFirstPain = null;
        private TextView m_tvTimesPerDay = null;
        private TextView m_tvFactorRelievePain = null;
        private TextView m_tvFactorIncreasePain = null;
        private TextView m_tvConcernPain = null;
        private TextView m_tvTherapyDescription = null;
        private TextView m_tvDuration = null;
        private TextView m_tvPainInterface = null;
        private TextView m_tvPainType = null;
        private TextView m_tvRateOfPain = null;
        private TextView m_tvNoOfTimes = null;
        private TextView m_tvInterval = null;
        private TextView m_tvPainRadiateSpread = null;
        private TextView m_tvPainSince = null;
        private TextView m_tvPainContinuousIntermittent = null;
        private TextView m_tvOnTherapy = null;
        private ImageView m_ivPrint;
        private ImageView m_ivEmail;
        private ImageView m_ivDelete;

        private Button m_btnViewData;
        public RelativeLayout m_rlMoreContainer;

        /**
         * Looks up the views in the pain_assessment layout. Each id must exist there or the bind
         * fails on the null field.
         */
        public PainViewHolder(@NonNull View itemView) {
            super(itemView);

            m_tvPainLocation = (TextView) itemView.findViewById(R.id.pal_tvPainLocation);
            m_tvSymptomsForPain = (TextView) itemView.findViewById(R.id.pal_tvSymptomsForPain);
            m_tvFirstPain = (TextView) itemView.findViewById(R.id.pal_tvFirstPain);
            m_tvTimesPerDay = (TextView) itemView.findViewById(R.id.pal_tvTimesPerDay);
            m_tvFactorRelievePain = (TextView) itemView.findViewById(R.id.pal_tvRelievePain);
            m_tvFactorIncreasePain = (TextView) itemView.findViewById(R.id.pal_tvIncreasePain);
            m_tvConcernPain = (TextView) itemView.findViewById(R.id.pal_tvConcernAbtPain);
            m_tvTherapyDescription = (TextView) itemView.findViewById(R.id.pal_tvDescrption);
            m_tvDuration = (TextView) itemView.findViewById(R.id.pal_tvPainDuration);
            m_tvPainInterface = (TextView) itemView.findViewById(R.id.pal_tvPainInterface);
            m_tvPainType = (TextView) itemView.findViewById(R.id.pal_tvPainType);
            m_tvRateOfPain = (TextView) itemView.findViewById(R.id.pal_tvRateThePain);
            m_tvNoOfTimes = (TextView) itemView.findViewById(R.id.pal_tvNoOfTimes);
            m_tvInterval = (TextView) itemView.findViewById(R.id.pal_tvPainInterval);
            m_tvPainRadiateSpread = (TextView) itemView.findViewById(R.id.pal_tvPainRadiateSpread);
            m_tvPainSince = (TextView) itemView.findViewById(R.id.pal_tvPainSince);
            m_tvPainContinuousIntermittent = (TextView) itemView.findViewById(R.id.pal_tvContinuousIntermittent);
            m_tvOnTherapy = (TextView) itemView.findViewById(R.id.pal_tvOnTherapy);
            m_ivPrint = (ImageView) itemView.findViewById(R.id.pal_ivPrint);
            m_ivEmail = (ImageView) itemView.findViewById(R.id.pal_ivEmail);
            m_ivDelete = (ImageView) itemView.findViewById(R.id.pal_ivDelete);
            m_btnViewData = (Button) itemView.findViewById(R.id.pal_btnViewData);
            m_rlMoreContainer = (RelativeLayout) itemView.findViewById(R.id.pal_moreContainer);
        }
    }

    /**
     * Holds the blood-sugar layout's six value views and action views, found once at creation.
     * They are private, but the adapter can still reach them because this class is nested in it.
     */
    public static class BloodViewHolder extends RecyclerView.ViewHolder {

        private TextView m_tvFastGlucoseValue = null;
        private TextView m_tvAfter12hrFastGlucoseValue = null;
        private TextView m_tvOralGlucoseValue = null;
        private TextView m_tvAfter2hrOralGlucoseValue = null;
        private TextView m_tvGlycosylatedGlucoseValue = null;
        private TextView m_tvRandomGlucoseValue = null;
        private ImageView m_ivPrint;
        private ImageView m_ivEmail;
        private ImageView m_ivDelete;
        private Button m_btnViewData;
        private RelativeLayout m_rlMoreContainer;

        /**
         * Looks up the views in the blood_sugar_assessment layout. An id missing from that layout
         * leaves its field null, and the first bind that uses it throws.
         */
        public BloodViewHolder(@NonNull View itemView) {
            super(itemView);

            m_tvFastGlucoseValue = (TextView) itemView.findViewById(R.id.bsal_tvFastGlucoseValueValue);
            m_tvAfter12hrFastGlucoseValue = (TextView) itemView.findViewById(R.id.bsal_tvtvAfter12hrFastValue);
            m_tvOralGlucoseValue = (TextView) itemView.findViewById(R.id.bsal_tvOralGlucoseValueValue);
            m_tvAfter2hrOralGlucoseValue = (TextView) itemView.findViewById(R.id.bsal_tvAfter2hrOralValue);
            m_tvGlycosylatedGlucoseValue = (TextView) itemView.findViewById(R.id.bsal_tvGlycosylatedGlucoseValue);
            m_tvRandomGlucoseValue = (TextView) itemView.findViewById(R.id.bsal_tvRandomGlucoseValueValue);
            m_ivPrint = (ImageView) itemView.findViewById(R.id.bsal_ivPrint);
            m_ivEmail = (ImageView) itemView.findViewById(R.id.bsal_ivEmail);
            m_ivDelete = (ImageView) itemView.findViewById(R.id.bsal_ivDelete);
            m_btnViewData = (Button) itemView.findViewById(R.id.bsal_btnViewData);
            m_rlMoreContainer = (RelativeLayout) itemView.findViewById(R.id.bsal_moreContainer);
        }
    }
}
