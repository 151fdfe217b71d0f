/*
 * Adapts the AppVador reward SDK to the AdNetworkMediation contract without linking to it at
 * compile time: every SDK class, method and constructor is looked up by name through reflection.
 * loadAd builds a RewardAdManager that carries a listener proxy, and later SDK callbacks arrive in
 * RewardAdListenerHandler, which turns them into numeric notifyResult events. The adManager field
 * is the state these methods share: isReady, showAd and destroyAd do nothing useful until loadAd
 * has set it, and destroyAd clears it again. Reflection failures call reportError, while other
 * exceptions are only logged as warnings.
 */
package jp.obnotia.vamp.mediation.adnw;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import jp.obnotia.vamp.VAMPAd;
import jp.obnotia.vamp.VAMPError;
import jp.obnotia.vamp.common.QueryBuilder;
import jp.obnotia.vamp.common.VampLog;
import jp.obnotia.vamp.mediation.AdNetworkMediation;

/**
 * "AppVador" Mediation-SDK Wrapper Class
 * The Mediation-SDK is accessed through reflection.
 */
@SuppressWarnings("TryWithIdenticalCatches")
public class AppVadorMediation extends AdNetworkMediation {

    /** AppVador's publisher ID */
    private String publisherId;
    /** AppVador's RewardAdManager instance */
    private Object adManager;

    @Override
    public final void setPublisherId(String id) {
        this.publisherId = super.configuredPublisherId;
    }

    @Override
    public final boolean isSdkAvailable() {
        // Returns true only when both the manager class and the listener interface can be loaded,
        // because loadAd needs both of them.
        try {
            Class.forName("com.appvador.ads.reward.RewardAdManager");
            Class.forName("com.appvador.ads.reward.RewardAdListener");
            return true;
        } catch (ClassNotFoundException notFound) {
            return false;
        }
    }

    @Override
    public final String getNetworkName() {
        return "AppVador";
    }

    @Override
    public final boolean isSupportedOs() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public final boolean isReady() {
        // Returns false when no manager exists yet and on any failure. A null result from the SDK
        // would throw while unboxing, which the general catch logs.
        if (adManager != null) {
            try {
                Method isReadyMethod = adManager.getClass().getMethod("isReady");
                return (Boolean) isReadyMethod.invoke(adManager);
            } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException error) {
                reportError();
            } catch (Exception fatal) {
                VampLog.logWarning(fatal.getMessage());
            }
        }
        return false;
    }

    @Override
    public final boolean isCacheable() {
        return false;
    }

    @Override
    public final void clearState() { }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public final boolean loadAd() {

        try {

            // The listener type is resolved first because it is needed both for the proxy and for
            // the constructor signature (Context, String, listener).
            Class adListenerClass = Class.forName("com.appvador.ads.reward.RewardAdListener");

            Class[] parameterTypes = new Class[]{Context.class, String.class, adListenerClass};
            // Listener calls are routed to RewardAdListenerHandler, which reads publisherId and
            // adManager back from this instance.
            Object proxy = createProxy(adListenerClass, new RewardAdListenerHandler());
            Object[] arguments = new Object[]{this.context, this.publisherId, proxy};

            Class adManagerClass = Class.forName("com.appvador.ads.reward.RewardAdManager");
            Method setDebugModeMethod = adManagerClass.getMethod("setDebugMode", boolean.class);
            // setDebugMode is static, so it is invoked with a null receiver. It runs before the
            // constructor, so the new manager starts with the current debug setting.
            setDebugModeMethod.invoke(null, this.debugMode);

            Constructor adManagerConstructor = adManagerClass.getConstructor(parameterTypes);
            this.adManager = adManagerConstructor.newInstance(arguments);

            VampLog.logDebug(
                    "[AppVador] initialize called." +
                            "(pubId:" + this.publisherId + " debugMode:" + this.debugMode + ")");

            // The manager may already be ready right after it is built. The completion event is
            // posted to a Handler, so it reaches listeners after loadAd has returned true rather
            // than during the call.
            if (isReady()) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // load complete
                        notifyResult(131072, new VAMPAd("AppVador"));
                    }
                });
            }

            // A true result means only that the manager was built. The actual load starts later,
            // when onAdStockOK calls load.
            return true;

        } catch (ClassNotFoundException
                | NoSuchMethodException | InvocationTargetException | IllegalAccessException
                | InstantiationException error) {
            // Any reflection or construction failure reaches the shared failure event below, with
            // code 5001.
            reportError();
        } catch (Exception fatal) {
            VampLog.logWarning(fatal.getMessage());
        }

        // load failed
        notifyResult(262144, new VAMPAd("AppVador", 5001,
                VAMPError.ADNETWORK_ERROR,
                new QueryBuilder().addValue("load process error.")));
        return false;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public final void showAd() {
        if (adManager != null) {
            try {
                // showReward expects an Activity, but the stored context is passed to it. A
                // context of another type makes invoke throw, and that is logged by the general
                // catch before the open-failed event.
                Method showMethod = adManager.getClass().getMethod("showReward", Activity.class);
                showMethod.invoke(adManager, context);
                // Only a successful show returns early. Every other path, including a null
                // adManager, falls through to event 16 with code 5002.
                return;
            } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException error) {
                reportError();
            } catch (Exception fatal) {
                VampLog.logWarning(fatal.getMessage());
            }
        }
        // open failed
        notifyResult(16, new VAMPAd("AppVador", 5002,
                VAMPError.ADNETWORK_ERROR,
                new QueryBuilder().addValue("start process error.")));
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public final void destroyAd() {
        if (adManager != null) {
            try {
                Method destroyMethod = adManager.getClass().getMethod("destroy");
                destroyMethod.invoke(adManager);
                // The field is cleared only after destroy succeeds. If destroy throws, the manager
                // reference is kept.
                this.adManager = null;
            } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException error) {
                reportError();
            } catch (Exception fatal) {
                VampLog.logWarning(fatal.getMessage());
            }
        }
    }

    /**
     * Maps reward-listener callbacks, matched by method name, onto mediation events. Every
     * callback is first checked against publisherId in args[0]. A callback for another ID, or one
     * this handler does not know, falls out of the switch and returns null.
     */
    class RewardAdListenerHandler implements InvocationHandler {

        /** "AppVadorMediation" Instance */
        private AppVadorMediation mediation;

        RewardAdListenerHandler() {
            mediation = AppVadorMediation.this;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {

            String methodName = method.getName();
            VampLog.logDebug(String.format("%s called.", methodName));

            switch (methodName) {

                case "onAdStockOK":
                    if (args[0] instanceof String && ((String) args[0]).equals(mediation.publisherId)) {
                        // The SDK reports stock for this ID, so this is the point where loading
                        // actually begins.
                        Method loadMethod = mediation.adManager.getClass().getMethod("load");
                        loadMethod.invoke(mediation.adManager);
                        return null;
                    }
                    break;

                case "onReady":
                    if (args[0] instanceof String && ((String) args[0]).equals(mediation.publisherId)) {
                        mediation.notifyResult(131072, new VAMPAd("AppVador"));
                        return null;
                    }
                    break;

                case "onPlay":
                    if (args[0] instanceof String && ((String) args[0]).equals(mediation.publisherId)) {
                        // playPending lets event 65536 go out at most once until the flag is set
                        // again elsewhere. Repeated onPlay calls are ignored.
                        if (!mediation.playPending) return null;
                        mediation.playPending = false;
                        mediation.notifyResult(65536, new VAMPAd("AppVador"));
                        return null;
                    }
                    break;

                case "onCompleted":
                    if (args[0] instanceof String && ((String) args[0]).equals(mediation.publisherId)) {
                        // completePending has the same one-shot role for event 4.
                        if (!mediation.completePending) return null;
                        mediation.completePending = false;
                        mediation.notifyResult(4, new VAMPAd("AppVador"));
                        return null;
                    }
                    break;

                case "onClose":
                    if (args[0] instanceof String && ((String) args[0]).equals(mediation.publisherId)) {
                        // args[1] must be a Boolean. True reports event 24 as a user cancel with
                        // code 5003, and false reports a normal close as event 8.
                        if (!(args[1] instanceof Boolean)) break;
                        if ((Boolean) args[1]) {
                            mediation.notifyResult(24, new VAMPAd("AppVador", 5003, VAMPError.USER_CANCEL));
                        } else {
                            mediation.notifyResult(8, new VAMPAd("AppVador"));
                        }
                        return null;
                    }
                    break;

                case "onFailed": {
                    if (args[0] instanceof String && ((String) args[0]).equals(mediation.publisherId)) {
                        Object error = args[1];
                        // open failed while showing, otherwise load failed
                        int failedEvent = (mediation.isShowing() ? 16 : 262144);

                        mediation.notifyResult(failedEvent, new VAMPAd("AppVador", 5004,
                                VAMPError.ADNETWORK_ERROR,
                                new QueryBuilder().addValue("RewardError:" + error.toString())));

                        return null;
                    }
                }
                break;
            }

            return null;
        }

    }
}
