// Stand-in for Umeng push's PushAgent (com.umeng.message, a push service, not served here): register, alias and enable succeed locally; deliverMessage hands a message to the handler the app set.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.message.entity.UMessage;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PushAgent {
    private static final String TAG = "PushAgent";
    private static PushAgent instance;

    private final Context context;
    private final Map<String, String> aliases = new HashMap<>();
    private String registrationId;
    private boolean enabled = true;
    private UmengMessageHandler messageHandler;

    private PushAgent(Context context) {
        this.context = context;
    }

    /** One agent per process (per Application: each Robolectric test starts a new one). */
    public static synchronized PushAgent getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) instance = new PushAgent(app);
        return instance;
    }

    /** Makes this process's device token (once) and reports it later, on the main thread, as the service answers. */
    public void register(IUmengRegisterCallback callback) {
        String token;
        synchronized (this) {
            if (registrationId == null) {
                registrationId = UUID.randomUUID().toString().replace("-", "") + Long.toHexString(System.nanoTime());
            }
            token = registrationId;
        }
        if (callback != null) new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(token));
    }

    /** Binds alias under type (replacing that type's alias). */
    public void setAlias(String alias, String type, UTrack.ICallBack callback) {
        boolean ok = !TextUtils.isEmpty(alias) && !TextUtils.isEmpty(type);
        if (ok) {
            synchronized (this) {
                aliases.put(type, alias);
            }
        }
        if (callback != null) callback.onMessage(ok, ok ? "alias set: " + alias : "alias or type is empty");
    }

    /** Unbinds alias from type, if it is the bound one. */
    public void deleteAlias(String alias, String type, UTrack.ICallBack callback) {
        boolean ok = !TextUtils.isEmpty(alias) && !TextUtils.isEmpty(type);
        if (ok) {
            synchronized (this) {
                if (alias.equals(aliases.get(type))) aliases.remove(type);
            }
        }
        if (callback != null) callback.onMessage(ok, ok ? "alias deleted: " + alias : "alias or type is empty");
    }

    public synchronized String getAlias(String type) {
        return aliases.get(type);
    }

    public void enable(IUmengCallback callback) {
        synchronized (this) {
            enabled = true;
        }
        if (callback != null) callback.onSuccess();
    }

    public void disable(IUmengCallback callback) {
        synchronized (this) {
            enabled = false;
        }
        if (callback != null) callback.onSuccess();
    }

    public synchronized boolean isEnabled() {
        return enabled;
    }

    public synchronized void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public synchronized UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    /**
     * What the push service does when a message arrives: hands it to the message handler (the default one when the
     * app set none). Only a registered and enabled agent receives messages; returns whether it was delivered.
     */
    public boolean deliverMessage(UMessage msg) {
        UmengMessageHandler handler;
        synchronized (this) {
            if (registrationId == null || !enabled) {
                Log.w(TAG, "message not delivered: " + (registrationId == null ? "not registered" : "push disabled"));
                return false;
            }
            handler = messageHandler != null ? messageHandler : new UmengMessageHandler();
        }
        handler.dealWithNotificationMessage(context, msg);
        return true;
    }
}
