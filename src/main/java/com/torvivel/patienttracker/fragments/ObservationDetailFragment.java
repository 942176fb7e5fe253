/*
 * Shows one patient's assessments for a single date. The name, picture path and date come from the
 * four-argument constructor, and onCreateView loads matching AssessmentsVo rows through
 * AssessmentsDao. It parses each row's data by type and hands the list to an AssessmentAdapter on
 * a RecyclerView. The description and complaint fields show the last row's text and become
 * scrollable past four lines. Edit icons open EditDataDialog with a title and the date, and a
 * button opens ChartActivity.
 */
package com.torvivel.patienttracker.fragments;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvivel.patient_track.R;
import com.torvivel.patient_track.view.ChartActivity;
import com.torvivel.patienttracker.adapter.AssessmentAdapter;
import com.torvivel.patienttracker.common.ActivityHelper;
import com.torvivel.patienttracker.common.AppClearObjectListner;
import com.torvivel.patienttracker.common.AppException;
import com.torvivel.patienttracker.common.ApplicationCustomLogHandler;
import com.torvivel.patienttracker.common.CommonUtils;
import com.torvivel.patienttracker.common.Constants;
import com.torvivel.patienttracker.common.EditDataDialog;
import com.torvivel.patienttracker.dao.AssessmentsDao;
import com.torvivel.patienttracker.vo.AssessmentsVo;
import com.torvivel.patienttracker.vo.BloodSugarAssessmentVo;
import com.torvivel.patienttracker.vo.PainAssessmentVo;
import com.torvivel.patienttracker.vo.VitalSignAssessmentVo;

import java.util.ArrayList;

/**
 * <p>Obervation Detail Fragments shows patient's
 * selected assessment details 
 * </p>
 * 
 */
public class ObservationDetailFragment extends Fragment implements AppClearObjectListner {
	
	/**
	 * Root of the layout; clearView unbinds its child views on destroy.
	 */
	private LinearLayout 				m_llMainContainer		= null;
	private ImageView 					m_ivProfileImage		= null;	
	private TextView 					m_tvPatientNameValue	= null, 
										m_tvAssessmentDateValue	= null, 
										m_tvDescriptionValue	= null,
										m_tvComplaintValue		= null,
										m_tvNoAssessment		= null;		

	private RecyclerView 				m_lvListOfAssesments	= null;
	
	/**
	 * Set only by the four-argument constructor and read in onCreateView; with the no-argument
	 * constructor they stay null.
	 */
	private String 						m_firstName				= null, 
										m_lastName				= null, 
										m_profilePicturePath	= null, 
										m_assessmentDate		= null;
	
	/**
	 * Row being processed in onCreateView's loop; after the loop it holds the last row.
	 */
	private AssessmentsVo				m_assessmentVo			= null;
	private VitalSignAssessmentVo 		m_vitalSignAssessmentVo	= null;
	private ArrayList<AssessmentsVo>	m_assessmentVos			= null;
	private AssessmentAdapter     		m_assessmentAdapter		= null;
	private AssessmentsDao 				m_assessmentsDao		= null;
	private BloodSugarAssessmentVo 		m_bloodSugarAssessmentVo = null;
	private PainAssessmentVo            m_painAssessmentVo        = null;
	
	private Button               		m_chartView					= null;
	private ImageView					m_ivEditComplaint        	= null;
	private ImageView					m_ivEditNotes             	= null;
	
	public ObservationDetailFragment() {}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {		
		View view = inflater.inflate(R.layout.observation_detail_layout, null);

		m_llMainContainer			= (LinearLayout) view.findViewById(R.id.od_llMainContainer);
		m_ivProfileImage			= (ImageView)	 view.findViewById(R.id.od_ivProfileImage);
		m_tvPatientNameValue		= (TextView) 	 view.findViewById(R.id.od_tvPatientNameValue);
		m_tvAssessmentDateValue		= (TextView)	 view.findViewById(R.id.od_tvAssessmentDateValue);
		m_tvComplaintValue 			= (TextView) 	 view.findViewById(R.id.od_tvComplaintValue);
		m_tvDescriptionValue		= (TextView) 	 view.findViewById(R.id.od_tvDescriptionValue);
		m_tvNoAssessment			= (TextView) 	 view.findViewById(R.id.od_tvNoAssessment);
		m_lvListOfAssesments		= (RecyclerView) view.findViewById(R.id.od_lvListOfAssesments);
		// A RecyclerView lays out no items until it has a layout manager; this one gives a
		// vertical list.
		m_lvListOfAssesments.setLayoutManager(new LinearLayoutManager(getActivity()));
		
		m_chartView 				= (Button) 		 view.findViewById(R.id.od_btnViewChart);
		m_chartView.setOnClickListener(v ->
	 			startActivity(new Intent(getActivity(), ChartActivity.class))
		);
		
		m_ivEditComplaint       	= (ImageView) 	 view.findViewById(R.id.od_ivEditComplaint);
		m_ivEditNotes         	    = (ImageView)    view.findViewById(R.id.od_ivEditNotes);
		
		m_ivEditComplaint.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Both edit icons start the same EditDataDialog. They differ only in the localized
				// title string put under "edit_data", and both pass the current assessment date.
				Intent intent = new Intent(getActivity(), EditDataDialog.class);
					   intent.putExtra("edit_data", getString(R.string.title_complaints));
					   intent.putExtra("assessment_date", m_assessmentDate);
				startActivity(intent);
			}
		});
		
		m_ivEditNotes.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				Intent intent = new Intent(getActivity(), EditDataDialog.class);
					   intent.putExtra("edit_data", getString(R.string.title_note));
					   intent.putExtra("assessment_date", m_assessmentDate);
				startActivity(intent);	
			}
		});
		
		// setText followed by append yields the first and last name separated by one space.
		m_tvPatientNameValue.setText(m_firstName);
		m_tvPatientNameValue.append(" " + m_lastName);
		//If a profile picture path is set, then show it
		if(m_profilePicturePath != null && m_profilePicturePath.length() > 0) {
			// Only a non-empty path is loaded, and it goes through CommonUtils.shrinkBitmap with
			// 120 and 120 before being shown.
			m_ivProfileImage.setImageBitmap(CommonUtils.shrinkBitmap(m_profilePicturePath, 120, 120));
		}
		m_tvAssessmentDateValue.setText(m_assessmentDate);
		//Fetch the list of Assessments for selected assessment date
		m_assessmentsDao = new AssessmentsDao(getActivity());
		// Starts empty so that the loop and the adapter below still work when the DAO throws and
		// the assignment on the next line is skipped.
		m_assessmentVos = new ArrayList<AssessmentsVo>();
		try {
			// The selected patient id (turned into a string) and the assessment date are passed as
			// values paired with the nPatientId and sDate column names, with "nType" as the last
			// argument.
			m_assessmentVos = m_assessmentsDao.getAssessmentsData(null, new String[]{"nPatientId", "sDate"}, new String[]{Constants.m_selectedPatientId + "", m_assessmentDate}, null, null, "nType");
		} catch(AppException appExecp) {
			ApplicationCustomLogHandler.printErrorlog(appExecp);
		}
		
		//assessment date is null then show the no assessment message
		if(m_assessmentDate == null) {
			m_tvNoAssessment.setVisibility(View.VISIBLE);
			m_lvListOfAssesments.setVisibility(View.GONE);
		} else {
			m_tvNoAssessment.setVisibility(View.GONE);
			m_lvListOfAssesments.setVisibility(View.VISIBLE);
		}

		// Each pass overwrites the description and complaint text, so with rows A, B, C the two
		// fields end up showing C's values.
		for(int intCnt = 0; intCnt < m_assessmentVos.size(); intCnt++) {
			m_assessmentVo = m_assessmentVos.get(intCnt);
			m_tvDescriptionValue.setText(m_assessmentVo.getDescription());
			// Posted so it runs after layout, when getLineCount reflects the wrapped text; before
			// layout it reports 0.
			m_tvDescriptionValue.post(new Runnable() {
				@Override
				public void run() {
					if(m_tvDescriptionValue != null) {
						int lineCount = m_tvDescriptionValue.getLineCount();
						//Line Count is more than 4 then need to scroll the text view
						if(lineCount > 4) {
							// Above four lines, e.g. five, a scrolling movement method lets the
							// text scroll inside its fixed bounds.
							m_tvDescriptionValue.setMovementMethod(new ScrollingMovementMethod());
							m_tvDescriptionValue.setOnTouchListener(new View.OnTouchListener() {
								@Override
								public boolean onTouch(View v, MotionEvent event) {
									// Stops the parent from intercepting the gesture so a drag
									// scrolls this text instead of the enclosing view. Returning
									// false leaves the event for the TextView to handle.
									v.getParent().requestDisallowInterceptTouchEvent(true);
									return false;
								}
							});
						}
					}
				}
			});
			m_tvComplaintValue.setText(m_assessmentVo.getComplaint());
			// Same deferred check of more than four lines as for the description.
			m_tvComplaintValue.post(new Runnable() {
				@Override
				public void run() {
					if(m_tvComplaintValue != null) {
						int lineCount = m_tvComplaintValue.getLineCount();
						//Line Count is more than 4 then need to scroll the text view
						if(lineCount > 4) {
							m_tvComplaintValue.setMovementMethod(new ScrollingMovementMethod());
							m_tvComplaintValue.setOnTouchListener(new View.OnTouchListener() {
								@Override
								public boolean onTouch(View v, MotionEvent event) {
									v.getParent().requestDisallowInterceptTouchEvent(true);
									return false;
								}
							});
						}
					}
				}
			});
			// Raw data is parsed by type code and the result attached to the row for the adapter:
			// 1 vital signs, 2 pain, 3 blood sugar. Rows of any other type reach the adapter
			// unparsed.
			if(m_assessmentVo.getType() == 1) {
				m_vitalSignAssessmentVo =  new VitalSignAssessmentVo(m_assessmentVo.getData());
				m_vitalSignAssessmentVo.parseVitalSignAssessment();
				m_assessmentVo.setVitalSignAssessmentData(m_vitalSignAssessmentVo);
			}
			else if(m_assessmentVo.getType() == 3) {
				m_bloodSugarAssessmentVo =  new BloodSugarAssessmentVo(m_assessmentVo.getData());
				m_bloodSugarAssessmentVo.parseBloodSuagrAssessment();
				m_assessmentVo.setBloodSugarAssessmentData(m_bloodSugarAssessmentVo);

			}
			else if(m_assessmentVo.getType() == 2) {
				m_painAssessmentVo = new PainAssessmentVo(m_assessmentVo.getData());
				m_painAssessmentVo.parsePainAssessment();
				m_assessmentVo.setPainAssessmentData(m_painAssessmentVo);
			}
		}
		// The adapter receives the patient's first and last name alongside the list.
		m_assessmentAdapter = new AssessmentAdapter(m_assessmentVos, getActivity(), m_firstName, m_lastName);
		m_lvListOfAssesments.setAdapter(m_assessmentAdapter);
		return view;
	}

	@Override
	public void onDestroy() {
		clearView();
		super.onDestroy();
	}
	
	@Override
	public void clearView() {
		// Only the main container is unbound here; any Throwable is logged so that destroy still
		// completes.
		try {
			ActivityHelper.unbindLayoutViews(m_llMainContainer);
			m_llMainContainer = null;
		} catch(Throwable e) {
			ApplicationCustomLogHandler.printErrorlog(e);
		}
	}
	/**
	 * Used to pass Parameters to the ObservationDetail Fragment
	 * @param firstName Strings: First name of the patient
	 * @param lastName Strings: Last name of the patient
	 * @param profilePicturePath Strings: Profile Picture path of the patient
	 * @param assessmentDate Strings: Assessment Date
	 */
	@SuppressLint("ValidFragment")
	public ObservationDetailFragment(String firstName, String lastName, String profilePicturePath, String assessmentDate) {
		// Chains to the no-argument constructor, then stores in plain fields the four values that
		// onCreateView reads.
		this();
		this.m_firstName = firstName;
		this.m_lastName = lastName;
		this.m_profilePicturePath = profilePicturePath;
		this.m_assessmentDate = assessmentDate;
	}
	
	/**
	 * Holds null until onCreateView runs, and an empty list if the query threw.
	 */
	public ArrayList<AssessmentsVo> getAssessmentVos()
	{
		return m_assessmentVos;
	}

	public String getFirstName()
	{
		return m_firstName;
	}

	public String getLastName()
	{
		return m_lastName;

	}
}
