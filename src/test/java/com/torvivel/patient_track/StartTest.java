package com.torvivel.patient_track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.torvivel.patient_track.view.LoginActivity;
import com.torvivel.patienttracker.common.Constants;
import com.torvivel.patienttracker.db.Common;

import org.junit.Test;

public class StartTest extends AppTestBase {

	@Test
	public void startReachesLoginWithItsViews() throws Exception {
		LoginActivity l_login = startApp();
		assertNotNull(Constants.IMAGEPATH);
		assertNotNull("the database is open", Common.SQLITE_DATABASE);
		assertEquals(View.VISIBLE, l_login.findViewById(R.id.la_etEamil).getVisibility());
		assertEquals(View.VISIBLE, l_login.findViewById(R.id.la_etPassword).getVisibility());
		assertEquals(View.VISIBLE, l_login.findViewById(R.id.la_ivLogin).getVisibility());
		// No account yet: sign-up is offered.
		assertEquals(View.VISIBLE, l_login.findViewById(R.id.la_ivSignup).getVisibility());
	}
}
