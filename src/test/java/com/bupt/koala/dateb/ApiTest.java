package com.bupt.koala.dateb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // App joins the build with the core classes
public class ApiTest {

    @Test
    public void refreshPointsEveryCallAtTheNewDomainButTheAgreement() {
        String deal = Api.DEAL;
        Api.refresh("");
        assertTrue(Api.HI.startsWith("http://" + Api.defaultDomain + "/"));
        Api.refresh("127.0.0.1:1234");
        assertEquals("http://127.0.0.1:1234/core/user/searchHelloUser.do", Api.HI);
        assertEquals("http://127.0.0.1:1234/core/pay/iab/verify.do", Api.PAY);
        assertEquals(deal, Api.DEAL);
        Api.refresh(Api.defaultDomain);
    }
}
