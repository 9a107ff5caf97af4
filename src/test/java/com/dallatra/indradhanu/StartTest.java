package com.dallatra.indradhanu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashWithPermissionsGrantedOpensTheLoginScreen() throws Exception {
        Activity login = Host.launch();

        assertEquals(MainActivity.class, login.getClass());
        assertTrue(Host.texts(login.findViewById(R.id.Linear_Login)).contains("[Login Mobile No]"));
        login.findViewById(R.id.Txt_Signup).performClick();
        assertEquals(View.VISIBLE, login.findViewById(R.id.Linear_Registration).getVisibility());
        assertTrue(Host.texts(login.findViewById(R.id.Linear_Registration)).containsAll(
                java.util.Arrays.asList("[Name]", "[Mobileno]", "[City]", "[Address]", "Terms & Conditions")));
    }
}
