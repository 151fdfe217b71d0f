/*
 * Holds the state that every ad network mediation shares and leaves the network-specific work to
 * subclasses. configure must run first: it stores the context, publisher ID, debug flag and
 * listener, then passes the ID on to setPublisherId. show raises the showing flag and both pending
 * flags before calling showAd. notifyResult lowers showing on a close or open-failure event and
 * then forwards the result. createProxy lets a subclass receive an SDK listener's calls through
 * one InvocationHandler.
 */
package jp.obnotia.vamp.mediation;

import android.content.Context;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

import jp.obnotia.vamp.VAMPAd;
import jp.obnotia.vamp.common.VampLog;

/**
 * Base class of an ad network's mediation. The SDK core configures it, then loads, shows and
 * destroys the ad; each result goes to its ResultListener as an event code and a VAMPAd.
 */
public abstract class AdNetworkMediation {

    /** Receives the results of a mediation */
    public interface ResultListener {
        void onResult(int event, VAMPAd ad);
    }

    protected Context context;
    protected String configuredPublisherId;
    protected boolean debugMode;
    /** Set at the start of a show, cleared by its first start event */
    protected boolean playPending;
    /** Set at the start of a show, cleared by its first complete event */
    protected boolean completePending;

    /**
     * Private, so subclasses change it only through show and notifyResult; an event without bit 8
     * or 16 leaves a show running.
     */
    private boolean showing;
    /**
     * Null until configure runs, and notifyResult calls it unchecked, so configure must come
     * before any result.
     */
    private ResultListener resultListener;

    /**
     * Hands in what the mediation works with.
     * @param context Context, an Activity to show ads
     * @param publisherId Ad network's publisher ID
     * @param debugMode Ad network's debug mode
     * @param listener Receiver of the results
     */
    public final void configure(Context context, String publisherId, boolean debugMode, ResultListener listener) {
        this.context = context;
        this.configuredPublisherId = publisherId;
        this.debugMode = debugMode;
        this.resultListener = listener;
        // Called last, so a subclass's setPublisherId already sees the context, the debug mode and
        // the listener.
        setPublisherId(publisherId);
    }

    /** Starts a show of the loaded ad */
    public final void show() {
        // The flags are set before showAd because a subclass may report a failure from inside
        // showAd, and notifyResult must then be able to clear showing.
        showing = true;
        playPending = true;
        completePending = true;
        showAd();
    }

    /** @return Showing an ad */
    public final boolean isShowing() {
        return showing;
    }

    /**
     * Hands a result to the ResultListener. A close (8) or an open failure (16) ends the show.
     * @param event Event code
     * @param ad Result
     */
    public final void notifyResult(int event, VAMPAd ad) {
        // Tests bits, not equality: event 24 has both 8 and 16 set and ends the show, while event
        // 4 (4 & 24 = 0) leaves it running.
        if ((event & (8 | 16)) != 0) showing = false;
        // showing is updated before the listener runs, so a listener that asks isShowing already
        // sees the show ended.
        resultListener.onResult(event, ad);
    }

    /** Reports that the ad network's SDK could not be called */
    protected final void reportError() {
        // Only logs; no result reaches the listener.
        VampLog.logWarning("[" + getNetworkName() + "] SDK call failed.");
    }

    /**
     * Implements an ad network's listener interface, known only at runtime, by a handler.
     * @param listenerType Listener interface
     * @param handler Receiver of every call on the proxy
     * @return Proxy implementing listenerType
     */
    protected final Object createProxy(Class listenerType, InvocationHandler handler) {
        // Proxy needs the interface to be visible from the given loader, and the interface's own
        // loader always meets that.
        return Proxy.newProxyInstance(listenerType.getClassLoader(), new Class[]{listenerType}, handler);
    }

    public abstract void setPublisherId(String id);

    public abstract boolean isSdkAvailable();

    public abstract String getNetworkName();

    public abstract boolean isSupportedOs();

    public abstract boolean isReady();

    public abstract boolean isCacheable();

    public abstract void clearState();

    public abstract boolean loadAd();

    public abstract void showAd();

    public abstract void destroyAd();
}
