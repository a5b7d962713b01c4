/*
 * Tapping the agreement link on the login screen starts the agreement screen, and its web view
 * loads Api.DEAL.
 */
package com.bupt.koala.dateb.activity.log.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.bupt.koala.dateb.Api;
import com.bupt.koala.dateb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DealActivityTest {

    @Test
    public void theLoginLinkShowsTheAgreementPage() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_agreement).performClick();
        // The agreement screen is built from the intent the login screen started, so it receives
        // the same extras.
        Activity deal = Robolectric.buildActivity(DealActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        assertEquals(Api.DEAL, shadowOf((WebView) deal.findViewById(R.id.deal_web_view)).getLastLoadedUrl());
    }
}
