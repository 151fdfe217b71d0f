/*
 * Tests AppVadorMediation with the AppVador SDK's RewardAdManager. It covers the network facts,
 * loading, showing, destroying, and the rules the mediation's listener follows. Each result is
 * recorded as a string, so a test compares whole sequences of event codes, and for a failure also
 * the code, the error kind and the detail. callback calls the mediation's RewardAdListenerHandler
 * directly, as a proxy would, so tests can send events with another publisher ID or out of order.
 */
package jp.obnotia.vamp.mediation.adnw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.appvador.ads.reward.RewardAdListener;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppVadorMediationTest {

    private final AppVadorMediation mediation = new AppVadorMediation();
    /** Each result as "event", or "event code error detail" for a failure */
    private final List<String> results = new ArrayList<>();

    /**
     * JUnit builds a new instance for every test, so each test gets a fresh mediation and an empty
     * results list.
     */
    public AppVadorMediationTest() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        mediation.configure(activity, "PUB", false, (event, ad) -> results.add(ad.getErrorCode() == 0
                ? "" + event : event + " " + ad.getErrorCode() + " " + ad.getError() + " " + ad.getDetail()));
    }

    private static void deliver() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void loaded() {
        assertTrue(mediation.loadAd());
        deliver();
        // Drops the load's result so that later assertions see only what follows.
        results.clear();
    }

    /** Calls the mediation's RewardAdListener as the SDK would */
    private void callback(String name, Object... args) throws Exception {
        // Matches by name only; every method name in RewardAdListener is unique, so each call
        // reaches one method.
        for (Method method : RewardAdListener.class.getMethods())
            if (method.getName().equals(name))
                mediation.new RewardAdListenerHandler().invoke(null, method, args);
    }

    @Test
    public void describesTheNetwork() {
        assertTrue(mediation.isSdkAvailable());
        assertEquals("AppVador", mediation.getNetworkName());
        assertTrue(mediation.isSupportedOs());
        assertFalse(mediation.isCacheable());
    }

    @Test
    public void loadCompletesAfterStockAndReady() {
        assertTrue(mediation.loadAd());
        assertFalse(mediation.isReady());

        deliver();
        assertTrue(mediation.isReady());
        assertEquals(Arrays.asList("131072"), results);
    }

    @Test
    public void showStartsCompletesAndCloses() {
        mediation.show();
        // Failure 16 with code 5002 arrives before any deliver and clears isShowing at once.
        assertEquals(Arrays.asList("16 5002 ADNETWORK_ERROR {start process error.}"), results);
        assertFalse(mediation.isShowing());

        loaded();
        mediation.show();
        assertTrue(mediation.isShowing());
        deliver();
        // The close, 8, comes after 65536 and 4 and is what ends the show.
        assertEquals(Arrays.asList("65536", "4", "8"), results);
        assertFalse(mediation.isShowing());
    }

    @Test
    public void destroyEndsTheAd() {
        loaded();
        mediation.destroyAd();
        assertFalse(mediation.isReady());
    }

    @Test
    public void listenerRules() throws Exception {
        // Callbacks that carry another publisher ID are ignored, so nothing is recorded.
        callback("onReady", "OTHER");
        callback("onFailed", "OTHER", "NO_AD");
        assertEquals(0, results.size());

        callback("onFailed", "PUB", "NO_AD");
        // A failure for PUB gives event 262144 with code 5004 and the SDK's error text in the
        // detail.
        assertEquals(Arrays.asList("262144 5004 ADNETWORK_ERROR {RewardError:NO_AD}"), results);

        loaded();
        mediation.show();
        deliver();
        // These extra start and complete callbacks add nothing, since only the first of each in a
        // show is reported.
        callback("onPlay", "PUB");
        callback("onCompleted", "PUB");
        assertEquals(Arrays.asList("65536", "4", "8"), results);

        results.clear();
        mediation.show();
        deliver();
        // A second show without a new load fails as event 16, with code 5004 and the SDK's NO_AD
        // text.
        assertEquals(Arrays.asList("16 5004 ADNETWORK_ERROR {RewardError:NO_AD}"), results);

        results.clear();
        callback("onClose", "PUB", true);
        // A canceled close gives event 24, which has both the close and the open-failure bits,
        // with code 5003, USER_CANCEL and no detail.
        assertEquals(Arrays.asList("24 5003 USER_CANCEL null"), results);
    }
}
