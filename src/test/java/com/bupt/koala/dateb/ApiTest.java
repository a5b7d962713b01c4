/*
 * Checks that the app's request URLs start at the address TestApp stores as the adviceDomain
 * setting, and that they stay there after a refresh with an empty or a null domain.
 */
package com.bupt.koala.dateb;

import static org.junit.Assert.assertEquals;

import com.bupt.koala.dateb.Utils.constants.NetUrlConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiTest {

    @Test
    public void startPointsEveryCallAtTheAdviceDomainSettingButTheAgreement() {
        // Read before the refreshes, so the last assertion catches any change they make to it.
        String deal = Api.DEAL;
        String base = "http://" + TestApp.domain() + "/";
        assertEquals(base + "core/user/searchHelloUser.do", Api.HI);
        assertEquals(base, NetUrlConstants.BASE_URL);
        Api.refresh("");
        NetUrlConstants.refresh(null);
        assertEquals(base + "core/pay/iab/verify.do", Api.PAY);
        assertEquals(base, NetUrlConstants.BASE_URL);
        assertEquals(deal, Api.DEAL);
    }
}
