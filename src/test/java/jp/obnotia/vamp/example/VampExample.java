/*
 * Runs three walkthroughs in one Robolectric test: QueryBuilder rendering; the Vungle wrapper's
 * init, events, loads and plays; and AppVadorMediation's load, show and destroy for two publisher
 * IDs. It asserts nothing, and each step prints the call and what came back. Events posted to the
 * main Looper reach the listeners only when deliver drains it. Each call that triggers events is
 * therefore followed by deliver, so the event lines print right after the call that caused them.
 */
package jp.obnotia.vamp.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.vungle.publisher.VungleInitListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.obnotia.vamp.common.QueryBuilder;
import jp.obnotia.vamp.extra.Vungle;
import jp.obnotia.vamp.extra.VungleEventListener;
import jp.obnotia.vamp.mediation.adnw.AppVadorMediation;

/**
 * The README's example: does the app's and the SDK core's part for each job and prints what it
 * gets. Run it with: mvn -B test -Dtest=VampExample
 */
@RunWith(RobolectricTestRunner.class)
public class VampExample {

    private static void print(String line) {
        System.out.println(line);
    }

    /** Delivers what the SDKs and the wrappers posted to the main thread */
    private static void deliver() {
        // Runs every task now queued on the main Looper; until this is called, posted callbacks
        // stay queued and their lines are not printed.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void run() {
        // An Activity rather than the Application, since configure takes the Activity that ads are
        // shown in.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        print("== QueryBuilder");
        QueryBuilder query = new QueryBuilder().addValue("a").addValue("b").addParam("user", "u1");
        print("addValue(a), addValue(b), addParam(user, u1)");
        print("  toQueryString() = " + query.toQueryString());
        print("  toString() = " + query);
        print("  empty: toQueryString() = \"" + new QueryBuilder().toQueryString() + "\"");

        print("== Vungle init");
        Vungle vungle = Vungle.getInstance();
        print("isInitialized() = " + vungle.isInitialized());
        print("init(activity, app-1, [REWARD-1, REWARD-2])");
        // As VungleTest also shows, the listener runs before init returns, so its line prints
        // before the second isInitialized line.
        vungle.init(activity, "app-1", new String[]{"REWARD-1", "REWARD-2"}, new VungleInitListener() {
            @Override
            public void onSuccess() {
                print("  init listener: onSuccess");
            }
        });
        print("isInitialized() = " + vungle.isInitialized());

        print("== Vungle events, load and play");
        print("addEventListeners(listener)");
        vungle.addEventListeners(new VungleEventListener() {
            @Override
            public void onAdAvailabilityUpdate(String placementReferenceId, boolean isAdAvailable) {
                print("  event: onAdAvailabilityUpdate(" + placementReferenceId + ", " + isAdAvailable + ")");
            }

            @Override
            public void onAdEnd(String placementReferenceId, boolean wasSuccessFulView, boolean wasCallToActionClicked) {
                print("  event: onAdEnd(" + placementReferenceId + ", " + wasSuccessFulView + ", " + wasCallToActionClicked + ")");
            }

            @Override
            public void onAdStart(String placementReferenceId) {
                print("  event: onAdStart(" + placementReferenceId + ")");
            }

            @Override
            public void onUnableToPlayAd(String placementReferenceId, String reason) {
                print("  event: onUnableToPlayAd(" + placementReferenceId + ", " + reason + ")");
            }
        });
        // Both placements were passed to init, so each load prints
        // onAdAvailabilityUpdate(placement, true) after deliver, and isAdPlayable prints true.
        for (String placement : new String[]{"REWARD-1", "REWARD-2"}) {
            print("loadAd(" + placement + ")");
            vungle.loadAd(placement);
            deliver();
            print("isAdPlayable(" + placement + ") = " + vungle.isAdPlayable(placement));
        }
        print("playAd(REWARD-1, getGlobalAdConfig())");
        // A play uses up the load: onAdStart and onAdEnd(REWARD-1, true, false) print, and
        // REWARD-1 is no longer playable.
        vungle.playAd("REWARD-1", vungle.getGlobalAdConfig());
        deliver();
        print("playAd(NOT-LOADED, getGlobalAdConfig()), a placement that was not loaded");
        // NOT-LOADED was never loaded, so only onUnableToPlayAd prints, with no start or end.
        vungle.playAd("NOT-LOADED", vungle.getGlobalAdConfig());
        deliver();
        print("removeEventListeners(), then playAd(REWARD-2, getGlobalAdConfig()): no event expected");
        // As VungleTest shows, this no-argument call leaves no listener registered, so the
        // REWARD-2 play prints no event.
        vungle.removeEventListeners();
        vungle.playAd("REWARD-2", vungle.getGlobalAdConfig());
        deliver();

        // Each round uses a fresh mediation: PUB-1 first calls show too early, while PUB-2 keeps
        // to the order configure, loadAd, show, destroyAd.
        for (String publisherId : new String[]{"PUB-1", "PUB-2"}) {
            print("== AppVador, publisher ID " + publisherId);
            final AppVadorMediation mediation = new AppVadorMediation();
            mediation.configure(activity, publisherId, true, (event, ad) -> print("  result " + event
                    + ": " + ad.getAdnwName() + " code=" + ad.getErrorCode() + " error=" + ad.getError()
                    + " detail=" + ad.getDetail()));
            print("isSdkAvailable() = " + mediation.isSdkAvailable() + ", getNetworkName() = "
                    + mediation.getNetworkName() + ", isSupportedOs() = " + mediation.isSupportedOs()
                    + ", isCacheable() = " + mediation.isCacheable());
            if (publisherId.equals("PUB-1")) {
                print("show() before loadAd(), a mistake");
                // Nothing is loaded, so failure 16 with code 5002 prints at once, before deliver,
                // and the show ends at once.
                mediation.show();
                deliver();
            }
            // loadAd returns true at once, but isReady turns true only after deliver has passed on
            // the SDK's callbacks.
            print("loadAd() = " + mediation.loadAd());
            deliver();
            print("isReady() = " + mediation.isReady());
            print("show()");
            mediation.show();
            // Results 65536, 4 and 8 print on deliver; the close, 8, ends the show, so isShowing
            // prints false.
            deliver();
            print("isShowing() = " + mediation.isShowing());
            print("destroyAd()");
            mediation.destroyAd();
            // destroyAd makes isReady false again, as AppVadorMediationTest checks.
            print("isReady() = " + mediation.isReady());
        }
    }
}
