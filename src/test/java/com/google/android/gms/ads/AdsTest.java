/*
 * Robolectric tests of the ads package: an InterstitialAd loads twice and shows once through the
 * arf stub, whose load callback is posted to the main looper and whose show writes an "Ads" log
 * line. The video tests attach a recording aqs controller to a VideoController and check when its
 * callbacks reach that controller, wrapped in arq, including a controller that throws
 * RemoteException and a null argument.
 */
package com.google.android.gms.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.aqs;
import com.google.android.gms.internal.ads.arq;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void interstitialForwardsUnitListenerLoadAndShowToItsDelegate() {
        InterstitialAd ad = new InterstitialAd(RuntimeEnvironment.getApplication());
        List<String> loads = new ArrayList<>();
        ad.setAdUnitId("unit-1");
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                loads.add("loaded");
            }
        });
        ad.loadAd(new AdRequest.Builder().build());
        // The load's listener call is posted to the main looper; idling runs it before the count
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, loads.size());

        // With the listener cleared, the next load must reach no listener, so the count stays at
        // 1.
        ad.setAdListener(null);
        ad.loadAd(new AdRequest.Builder().build());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, loads.size());

        ad.show();
        // get(0) expects show's line to be the first one logged under "Ads" in this test.
        assertEquals("Interstitial shown: unit-1", ShadowLog.getLogsForTag("Ads").get(0).msg);
    }

    /** A controller that records the callbacks handed to it, or fails as a dead remote one. */
    private static class Controller implements aqs {
        /**
         * Every arq handed in, in call order; a test calls onVideoMute on these to reach its
         * Callbacks.
         */
        final List<arq> received = new ArrayList<>();
        boolean dead;

        @Override
        public void a(arq callbacks) throws RemoteException {
            if (dead) {
                throw new RemoteException("dead");
            }
            received.add(callbacks);
        }
    }

    private static class Callbacks extends VideoController.VideoLifecycleCallbacks {
        final List<Boolean> mutes = new ArrayList<>();

        @Override
        public void onVideoMute(boolean muted) {
            mutes.add(muted);
        }
    }

    @Test
    public void videoControllerKeepsCallbacksUntilAControllerIsSet() {
        VideoController video = new VideoController();
        Callbacks callbacks = new Callbacks();
        video.setVideoLifecycleCallbacks(callbacks);
        Controller controller = new Controller();
        // The callbacks came first; attaching the controller is expected to hand them over at
        // once.
        video.a(controller);
        assertSame(controller, video.a());
        assertEquals(1, controller.received.size());
        controller.received.get(0).onVideoMute(true);
        assertEquals(true, callbacks.mutes.get(0));

        Callbacks later = new Callbacks();
        // With a controller already set, new callbacks are expected to go straight to it as a
        // second arq.
        video.setVideoLifecycleCallbacks(later);
        assertEquals(2, controller.received.size());
        controller.received.get(1).onVideoMute(false);
        assertEquals(false, later.mutes.get(0));
        // The earlier Callbacks keep just their one entry, because the false went only to the
        // second arq.
        assertTrue(callbacks.mutes.size() == 1);
    }

    @Test
    public void videoControllerLogsAFailingControllerAndKeepsTheCallbacks() {
        VideoController video = new VideoController();
        Controller dead = new Controller();
        dead.dead = true;
        video.a(dead);
        video.setVideoLifecycleCallbacks(new Callbacks());
        // The RemoteException is expected not to escape setVideoLifecycleCallbacks but to appear
        // as this line, the first one logged under "Ads".
        assertEquals("Unable to call setVideoLifecycleCallbacks on video controller.", ShadowLog.getLogsForTag("Ads").get(0).msg);

        Controller alive = new Controller();
        video.a(alive);
        // Despite the failure, the callbacks are kept and handed to the next controller.
        assertEquals(1, alive.received.size());
    }

    @Test(expected = NullPointerException.class)
    public void videoControllerRefusesNullCallbacks() {
        new VideoController().setVideoLifecycleCallbacks(null);
    }
}
