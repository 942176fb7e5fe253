/*
 * Shows one patient's stored record on a scrolling detail screen and opens an observation fragment
 * for that patient below it. onCreateView hides the lower-right container and binds the views. It
 * then loads the row whose nId matches Constants.m_selectedPatientId through PatientInfoDao, fills
 * the views in setPatientDetails, and replaces that container with an ObservationFragment that
 * carries the patient's first and last name. Taps on the edit and send icons start other
 * activities from the host activity. onDestroy calls clearView, which unbinds the layout and drops
 * the held references.
 */
package com.torvivel.patienttracker.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torvivel.patient_track.R;
import com.torvivel.patient_track.view.AddNewPatientActivity;
import com.torvivel.patient_track.view.MultipleSelctionActivity;
import com.torvivel.patienttracker.common.ActivityHelper;
import com.torvivel.patienttracker.common.AppClearObjectListner;
import com.torvivel.patienttracker.common.AppException;
import com.torvivel.patienttracker.common.ApplicationCustomLogHandler;
import com.torvivel.patienttracker.common.CommonUtils;
import com.torvivel.patienttracker.common.Constants;
import com.torvivel.patienttracker.core.Commons;
import com.torvivel.patienttracker.dao.PatientInfoDao;
import com.torvivel.patienttracker.vo.PatientInfoVo;

import java.util.ArrayList;

public class PatientDetailFragment extends Fragment implements View.OnClickListener, AppClearObjectListner {
	/**
	 * Host activity, set in onCreateView; onClick and the DAO cast it to Activity, so both need
	 * onCreateView to have run first.
	 */
	private Context m_context = null;
	private Fragment m_fragment = null;
	private FragmentTransaction m_fragmentTransaction = null;

	private ImageView m_ivEditPatient = null, m_ivSendPatientDeatils = null;
	/**
	 * Copied from the loaded record in setPatientDetails; a non-empty value triggers the profile
	 * image load.
	 */
	private String m_profilePicturePath = null;
	private TextView m_tvFirstNameValue = null, m_tvLastNameValue = null,
			m_tvGenderValue = null, m_tvDobValue = null,
			m_tvAdmissionDateValue = null;

	private ImageView m_ivProfileImage = null;
	private TextView m_tvAddressValue = null, m_tvEmailValue = null,
			m_tvPhoneValue = null, m_tvEmergencyNumber = null,
			m_tvActivityType = null, m_tvSpentTime = null, m_tvComment = null;
	private TextView m_tvComplaintValue = null, m_tvCategoryValue = null;
	/**
	 * First row of the query result, or null when no row matched or the query failed.
	 */
	private PatientInfoVo m_patientVo = null;
	private ScrollView m_svMainContainer = null;

	private PatientInfoDao m_patientInfoDao = null;
	private ArrayList<PatientInfoVo> m_patientInfoVos = null;
	@Override
	public void clearView() {
		try {
			// Runs while the container is still referenced, because the unbind walks the views
			// under it.
			ActivityHelper.unbindLayoutViews(m_svMainContainer);
			m_svMainContainer = null;
			m_context = null;
			m_fragment = null;
			m_fragmentTransaction = null;
			m_ivEditPatient = null;
			m_profilePicturePath = null;
			m_tvFirstNameValue = null;
			m_tvLastNameValue = null;
			m_tvGenderValue = null;
			m_tvDobValue = null;
			m_tvAdmissionDateValue = null;
			m_ivProfileImage = null;
			m_tvAddressValue = null;
			m_tvEmailValue = null;
			m_tvPhoneValue = null;
			m_tvComplaintValue = null;
			m_tvCategoryValue = null;
			m_patientVo = null;
			m_patientInfoDao = null;
			m_patientInfoVos = null;
		} catch (Throwable e) {
			ApplicationCustomLogHandler.printErrorlog(e);
		}

	}

	@Override
	public void onClick(View v) {
		// Any view id other than the two icons falls through and does nothing.
		switch (v.getId()) {
		case R.id.pd_ivEditPatient:
			// The selected patient id travels as a string extra. The request is started on the
			// host activity, so the result with request code 16 goes to that activity's
			// onActivityResult, not to this fragment.
			Intent m_intent = new Intent(m_context, AddNewPatientActivity.class);
			m_intent.putExtra("PatientId",
					String.valueOf(Constants.m_selectedPatientId));
			((Activity) m_context).startActivityForResult(m_intent, 16);

			break;
		case R.id.pd_ivSendPatientDetails:
			Intent multipleSelctionIntent = new Intent(m_context,
					MultipleSelctionActivity.class);
			((Activity) m_context).startActivity(multipleSelctionIntent);
			break;

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent; the framework attaches the returned view to the container.
		View m_parentView = inflater.inflate(R.layout.patient_detail_layout,
				null);

		Commons.hideFragment(R.id.ma_flRightBottomFragment, getActivity());

		// Must be set before the DAO is built and before any click can arrive.
		m_context = getActivity();
		m_patientInfoDao = new PatientInfoDao((Activity) m_context);
		m_patientInfoVos = new ArrayList<PatientInfoVo>();
		m_svMainContainer = (ScrollView) m_parentView
				.findViewById(R.id.pd_svMainContainer);
		m_ivEditPatient = (ImageView) m_parentView
				.findViewById(R.id.pd_ivEditPatient);
		m_ivProfileImage = (ImageView) m_parentView
				.findViewById(R.id.pd_ivProfileImage);
		m_tvFirstNameValue = (TextView) m_parentView
				.findViewById(R.id.pd_tvFirstNameValue);
		m_tvLastNameValue = (TextView) m_parentView
				.findViewById(R.id.pd_tvLastNameValue);
		m_tvGenderValue = (TextView) m_parentView
				.findViewById(R.id.pd_tvGenderValue);
		m_tvDobValue = (TextView) m_parentView.findViewById(R.id.pd_tvDobValue);
		m_tvAdmissionDateValue = (TextView) m_parentView
				.findViewById(R.id.pd_tvAdmissionDateValue);

		m_tvAddressValue = (TextView) m_parentView
				.findViewById(R.id.pd_tvAddressValue);
		m_tvEmailValue = (TextView) m_parentView
				.findViewById(R.id.pd_tvEmailValue);
		m_tvPhoneValue = (TextView) m_parentView
				.findViewById(R.id.pd_tvPhoneValue);
		m_tvEmergencyNumber = (TextView) m_parentView
				.findViewById(R.id.pd_tvEmergencyNumberValue);
		m_tvActivityType = (TextView) m_parentView
				.findViewById(R.id.pd_tvActivityTypeValue);
		m_tvSpentTime = (TextView) m_parentView
				.findViewById(R.id.pd_tvTimeSpentValue);
		m_tvComment = (TextView) m_parentView
				.findViewById(R.id.pd_tvCommentValue);
		m_tvComplaintValue = (TextView) m_parentView
				.findViewById(R.id.pd_tvComplaintValue);
		m_tvCategoryValue = (TextView) m_parentView
				.findViewById(R.id.pd_tvCategoryValue);
		m_ivSendPatientDeatils = (ImageView) m_parentView
				.findViewById(R.id.pd_ivSendPatientDetails);
		m_ivSendPatientDeatils.setOnClickListener(this);

		m_ivEditPatient.setOnClickListener(this);

		try {
			// Selects on the nId column with the selected patient id as its single argument; the
			// other query parts are left null.
			m_patientInfoVos = m_patientInfoDao.getPatientInfoData(null,
					new String[] { "nId" },
					new String[] { String.valueOf(Constants.m_selectedPatientId) },
					null, null, null);
		} catch (AppException e) {
			// On failure the list stays the empty one created above, so m_patientVo stays null and
			// the views keep their layout text.
			ApplicationCustomLogHandler.printErrorlog(e);
		}
		if (m_patientInfoVos != null && m_patientInfoVos.size() > 0) {
			// Only the first matching row is shown; any further rows with the same id are ignored.
			m_patientVo = m_patientInfoVos.get(0);
		}

		// Must run before the bundle is built, because the bundle reads the names back from the
		// text views. With no record, the layout's default text is passed instead.
		setPatientDetails();

		m_fragment = new ObservationFragment();
		Bundle b = new Bundle();
		/* Patient First Name */
		b.putString("Patient_First_Name", m_tvFirstNameValue
				.getText().toString());

		/* Patient Last Name */
		b.putString("Patient_Last_Name", m_tvLastNameValue
				.getText().toString());
		m_fragment.setArguments(b);

		// Replaces whatever the lower-right container holds with the new observation fragment.
		m_fragmentTransaction = getFragmentManager().beginTransaction();
		m_fragmentTransaction.replace(R.id.ma_flRightBottomFragment,
				m_fragment);

		m_fragmentTransaction
				.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		// The commit is queued and carried out later by the fragment manager, not inside this
		// call.
		m_fragmentTransaction.commit();
		return m_parentView;
	}

	@Override
	public void onDestroy() {
		// References are released before the framework finishes destroying the fragment.
		clearView();
		super.onDestroy();
	}

	public void setPatientDetails() {

		// With no record, every text view keeps its current text, but the profile image check
		// below still runs.
		if (m_patientVo != null) {
			m_tvFirstNameValue.setText(m_patientVo.getFirstName());
			m_tvLastNameValue.setText(m_patientVo.getLastName());
			m_tvGenderValue.setText(m_patientVo.getGender());
			m_tvDobValue.setText(m_patientVo.getDOB());
			m_tvAdmissionDateValue
					.setText(m_patientVo.getAdmissionDate());
			m_tvAddressValue.setText(m_patientVo.getAddress());
			// Posted so it runs after layout; before layout getLineCount reports 0 and the check
			// would never pass. The null check covers clearView having run first.
			m_tvAddressValue.post(new Runnable() {
			    @Override
			    public void run() {
			        // Example: a six-line address passes this check and scrolls inside its own
			        // view, while a three-line address stays static.
			        if (m_tvAddressValue != null && m_tvAddressValue.getLineCount() > 4)
			        {
			        	m_tvAddressValue.setMovementMethod(new ScrollingMovementMethod());  
			        	m_tvAddressValue.setOnTouchListener(new View.OnTouchListener() {
			                @Override
			                public boolean onTouch(View v, MotionEvent event) {

			                    // Stops the parent ScrollView from taking the drag, so the gesture
			                    // scrolls the text. Returning false leaves the normal touch
			                    // handling in place.
			                    v.getParent().requestDisallowInterceptTouchEvent(true);
			                    return false;
			                }
			            });

			        }
			    }
			});
			m_tvEmailValue.setText(m_patientVo.getEmail());
			m_tvPhoneValue.setText(m_patientVo.getPhone());

			// A null or empty value writes an empty string, so text from an earlier record or from
			// the layout is cleared.
			if (m_patientVo.getEmergencyNumber() != null
					&& m_patientVo.getEmergencyNumber().length() > 0) {
				m_tvEmergencyNumber.setText(m_patientVo.getEmergencyNumber());
			} else {
				m_tvEmergencyNumber.setText("");
			}

			if (m_patientVo.getActivityType() != null
					&& m_patientVo.getActivityType().length() > 0) {
				m_tvActivityType.setText(m_patientVo
						.getActivityType());
			} else {
				m_tvActivityType.setText("");
			}

			if (m_patientVo.getTimeSpent() != null
					&& m_patientVo.getTimeSpent().length() > 0) {
				m_tvSpentTime.setText(m_patientVo.getTimeSpent());
			} else {
				m_tvSpentTime.setText("");
			}

			if (m_patientVo.getComment() != null
					&& m_patientVo.getComment().length() > 0) {
				m_tvComment.setText(m_patientVo.getComment());
			} else {
				m_tvComment.setText("");
			}

			m_tvComplaintValue.setText(m_patientVo.getComplaint());
			// Same deferred check as for the address: over four lines, the complaint text scrolls
			// by itself.
			m_tvComplaintValue.post(new Runnable() {
			    @Override
			    public void run() {
			        if (m_tvComplaintValue != null && m_tvComplaintValue.getLineCount() > 4)
			        {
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
			});
			m_tvCategoryValue.setText(m_patientVo
					.getPatientCategoryName());

			m_profilePicturePath = m_patientVo
					.getProfilePicturePath();
		}

		// Example: a stored path is decoded down to about 120 by 120 pixels. An empty or null path
		// leaves the layout's default image.
		if (m_profilePicturePath != null && m_profilePicturePath.length() > 0) {
			try {
				m_ivProfileImage.setImageBitmap(CommonUtils.shrinkBitmap(
						m_profilePicturePath, 120, 120));
			} catch (Exception e) {
				// A failed decode is only logged, and the image view keeps what it showed before.
				ApplicationCustomLogHandler.printErrorlog(e);
			}
		}

	}
}
