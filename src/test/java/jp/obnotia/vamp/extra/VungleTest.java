/*
 * Tests the Vungle wrapper: init success, events that wait on the main Looper, a load that allows
 * one play, and how adding, removing and clearing listeners decides who receives an event. Before
 * each test the listeners are cleared and init runs again, so every test starts with no
 * registration. Recorder turns each event into a short string, so that whole sequences can be
 * compared with one list.
 */
package jp.obnotia.vamp.extra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VungleTest {

    /** Records each event it receives as one string */
    static class Recorder implements VungleEventListener {
        /**
         * Kept in arrival order, so comparing with a list also checks the order of events.
         */
        final List<String> events = new ArrayList<>();

        public void onAdAvailabilityUpdate(String id, boolean available) { events.add("available " + id + " " + available); }

        /**
         * The end and unable entries drop the flags and the reason, so tests compare only which
         * event came for which placement.
         */
        public void onAdEnd(String id, boolean successful, boolean clicked) { events.add("end " + id); }

        public void onAdStart(String id) { events.add("start " + id); }

        public void onUnableToPlayAd(String id, String reason) { events.add("unable " + id); }
    }

    private final Vungle vungle = Vungle.getInstance();
    private final Recorder recorder = new Recorder();
    /**
     * Set by the init listener; initReportsSuccess reads it without deliver, so the listener must
     * run inside init.
     */
    private boolean initialized;

    @Before
    public void initialize() {
        Application app = RuntimeEnvironment.getApplication();
        vungle.clearEventListeners();
        vungle.init(app, "app", new String[]{"P1", "P2"}, () -> initialized = true);
    }

    private static void deliver() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void initReportsSuccess() {
        assertTrue(initialized);
        assertTrue(vungle.isInitialized());
    }

    @Test
    public void eventsReachTheListenerThroughTheHandler() {
        vungle.addEventListeners(recorder);
        vungle.loadAd("P1");
        // The event is posted, not called directly, so nothing arrives until deliver runs the main
        // Looper.
        assertEquals(0, recorder.events.size());

        deliver();
        assertEquals(Arrays.asList("available P1 true"), recorder.events);
    }

    @Test
    public void loadedAdPlaysOnce() {
        vungle.clearAndSetEventListeners(recorder);
        vungle.loadAd("P2");
        // Playable before any deliver: the load state changes at once, and only the events wait.
        assertTrue(vungle.isAdPlayable("P2"));

        vungle.playAd("P2", vungle.getGlobalAdConfig());
        // The first play used up the load, so this second one gives "unable P2", completing the
        // order available, start, end, unable.
        vungle.playAd("P2", vungle.getGlobalAdConfig());
        deliver();
        assertFalse(vungle.isAdPlayable("P2"));
        assertEquals(Arrays.asList("available P2 true", "start P2", "end P2", "unable P2"), recorder.events);
    }

    @Test
    public void listenerChangesDecideWhoReceives() {
        vungle.addEventListeners(recorder);
        // The no-argument removal leaves no listener, so this load reaches nobody.
        vungle.removeEventListeners();
        vungle.loadAd("P1");
        deliver();
        assertEquals(0, recorder.events.size());

        vungle.addEventListeners(recorder);
        vungle.loadAd("P1");
        // Clearing between the load and deliver still silences the event: receivers are decided at
        // delivery, not when the event is posted.
        vungle.clearEventListeners();
        deliver();
        assertEquals(0, recorder.events.size());

        vungle.addEventListeners(new Recorder());
        // Drops the other Recorder as well, leaving recorder as the only receiver.
        vungle.clearAndSetEventListeners(recorder);
        vungle.loadAd("P1");
        deliver();
        assertEquals(Arrays.asList("available P1 true"), recorder.events);
    }

    @Test
    public void addingAgainReplacesTheEarlierRegistration() {
        vungle.clearAndSetEventListeners(recorder);
        vungle.addEventListeners(recorder);
        // Three adds of the same recorder still yield one event per load, not three.
        vungle.addEventListeners(recorder);
        vungle.loadAd("P1");
        deliver();
        assertEquals(Arrays.asList("available P1 true"), recorder.events);

        // One removal after the repeated adds leaves nothing registered, so events keeps its
        // single entry.
        vungle.removeEventListeners();
        vungle.loadAd("P1");
        deliver();
        assertEquals(1, recorder.events.size());
    }
}
