/*
 * Each test starts a controller whose region check goes to the BackEnd, then calls
 * showConsentDialog. It reads the result from ConsentManager's status or from the dialog
 * listener's answers. The BackEnd's inEea flag and the URL in ControllerImpl.regionUrl decide
 * which answer the check gets. The last test instead caches the SMAATO networks and checks the
 * IABConsent preferences and the consent tool dialog.
 */
package com.tellerix.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.tellerix.external.Controller;
import com.tellerix.internal.consent.ConsentActivity;
import com.tellerix.internal.consent.ConsentManager;
import com.tellerix.stubs.BackEnd;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The region check and the consent form, against the region service's stand-in; Smaato's CMP request.
 */
public class ConsentTest extends ControllerHarness {
    /**
     * A networks list in the lenient JSON that data() accepts.
     */
    static final String SMAATO = "[{id: '2', name: 'smaato', key: '1100', units: [{id: '21', key: '1300'}]}]";
    /**
     * The request the BackEnd records when the region check is made.
     */
    static final String ASKED = "/getconfig/pubvendors?pubs=pub-1";

    /**
     * Records the dialog listener's callbacks as "opened" or "error".
     */
    final List<String> answers = new CopyOnWriteArrayList<>();
    final Controller.ConsentDialogListener dialogListener = new Controller.ConsentDialogListener() {
        public void onConsentFormOpened() { answers.add("opened"); }
        public void onError(String message) { answers.add("error"); }
    };

    @Before
    public void pointAtTheRegionService() {
        // Superclass @Before methods run first, so backEnd already exists here.
        ControllerImpl.regionUrl = backEnd.url("getconfig/pubvendors?pubs=");
        start(data(ControllerImplTest.ADMOB, 0));
    }

    int status() {
        return ConsentManager.getInstance(activity).getConsentStatus();
    }

    @Test
    public void outsideTheEeaStoresConsent() {
        controller.showConsentDialog(activity, false, dialogListener);
        // Outside the EEA, the check must store status 1 without opening a form.
        await(() -> status() == 1);
        assertTrue(backEnd.received.contains(ASKED));
    }

    @Test
    public void inTheEeaOpensTheFormWhoseChoiceIsStored() {
        backEnd.inEea = true;
        controller.showConsentDialog(activity, false, dialogListener);
        // Inside the EEA, the form must open and the status must stay 0 until a choice is made.
        await(() -> answers.contains("opened"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConsentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(0, status());

        ConsentActivity form = Robolectric.buildActivity(ConsentActivity.class, intent).setup().get();
        // The form's layout is the first child of the content view, and its index 2 is the
        // non-personalized button, which must store 2.
        ViewGroup content = form.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(2).performClick();
        assertEquals(2, status());
        assertTrue(form.isFinishing());
    }

    @Test
    public void aNon200AnswerStoresConsent() {
        // A path the BackEnd does not serve gives a non-200 answer, and the status must still end
        // at 1.
        ControllerImpl.regionUrl = backEnd.url("missing?pubs=");
        controller.showConsentDialog(activity, false, dialogListener);
        await(() -> status() == 1);
    }

    @Test
    public void anUnreachableServiceCallsOnError() throws Exception {
        // Started and then stopped only to get an address where nothing listens.
        BackEnd closed = new BackEnd(null, 0);
        ControllerImpl.regionUrl = closed.url("getconfig/pubvendors?pubs=");
        closed.stop();
        controller.showConsentDialog(activity, false, dialogListener);
        await(() -> answers.contains("error"));
        // An unreachable check must call onError and leave the status at 0.
        assertEquals(0, status());
    }

    @Test
    public void forceAsksOnlyWhileTheStatusIsUnknown() {
        // Starting from status 2, the two calls together must make exactly one region request and
        // end at status 1.
        ConsentManager.getInstance(activity).setConsentStatus(2);
        controller.showConsentDialog(activity, true, dialogListener);
        controller.showConsentDialog(activity, false, dialogListener);
        await(() -> status() == 1);
        assertEquals(1, backEnd.received.stream().filter(ASKED::equals).count());
    }

    @Test
    public void smaatoRecordsGdprFromTheStatusAndShowsTheConsentToolWhenOn() {
        SharedPreferences iab = PreferenceManager.getDefaultSharedPreferences(activity);
        // Status 1 must record GDPR off and show no dialog. Status 2, set below, must record it on
        // and open the tool.
        ConsentManager.getInstance(activity).setConsentStatus(1);
        start(data(SMAATO, 0));
        cache();
        assertEquals("0", iab.getString("IABConsent_SubjectToGDPR", null));
        assertNull(ShadowDialog.getLatestDialog());

        ConsentManager.getInstance(activity).setConsentStatus(2);
        start(data(SMAATO, 0));
        cache();
        assertEquals("1", iab.getString("IABConsent_SubjectToGDPR", null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        WebView page = (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://demofiles.smaato.com/cmp/index.html", shadowOf(page).getLastLoadedUrl());
        // The client is called directly with a consent URL. It must return true, store "BOconsent"
        // and dismiss the dialog.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "consent://BOconsent"));
        assertEquals("BOconsent", iab.getString("IABConsent_ConsentString", null));
        assertFalse(dialog.isShowing());
    }
}
