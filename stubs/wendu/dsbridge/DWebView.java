// Stand-in for DSBridge's DWebView (wendu.dsbridge, not served here): a WebView whose native objects the page calls and whose page handlers native code calls; with no JS engine here, a run plays the page through callNative and answerHandler.
package wendu.dsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DWebView extends WebView {

    /** One callHandler call sent to the page and not answered yet. */
    public static class HandlerCall {
        public final int callId;
        public final String method;
        public final Object[] args;
        final OnReturnValue<?> handler;

        HandlerCall(int callId, String method, Object[] args, OnReturnValue<?> handler) {
            this.callId = callId;
            this.method = method;
            this.args = args;
            this.handler = handler;
        }
    }

    private final Map<String, Object> javaScriptNamespaceInterfaces = new HashMap<>();
    private final List<HandlerCall> calledHandlers = new ArrayList<>();
    private int callId = 0;

    public DWebView(Context context) {
        super(context);
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Keeps the object under its namespace ("" for null) and exposes it to the page. */
    @SuppressLint("JavascriptInterface")
    public void addJavascriptObject(Object object, String namespace) {
        if (namespace == null) namespace = "";
        if (object == null) return;
        javaScriptNamespaceInterfaces.put(namespace, object);
        addJavascriptInterface(object, namespace.isEmpty() ? "_dsbridge" : namespace);
    }

    /** What the page's dsBridge.call("namespace.method", arg[, callback]) does: calls that @JavascriptInterface method. */
    public Object callNative(String method, Object arg, CompletionHandler<?> handler) throws ReflectiveOperationException {
        int dot = method.lastIndexOf('.');
        Object target = javaScriptNamespaceInterfaces.get(dot < 0 ? "" : method.substring(0, dot));
        if (target == null) throw new NoSuchMethodException("no object for " + method);
        Method m = handler == null
                ? target.getClass().getMethod(method.substring(dot + 1), Object.class)
                : target.getClass().getMethod(method.substring(dot + 1), Object.class, CompletionHandler.class);
        if (!m.isAnnotationPresent(JavascriptInterface.class)) throw new NoSuchMethodException(method + " is not a @JavascriptInterface");
        return handler == null ? m.invoke(target, arg) : m.invoke(target, arg, handler);
    }

    /** Sends the call to the page's handler; the page's answer (answerHandler) reaches handler. */
    public <T> void callHandler(String method, Object[] args, OnReturnValue<T> handler) {
        JSONObject info = new JSONObject();
        int id;
        synchronized (calledHandlers) {
            id = ++callId;
            calledHandlers.add(new HandlerCall(id, method, args, handler));
        }
        try {
            info.put("method", method);
            info.put("callbackId", id);
            info.put("data", new JSONArray(Arrays.asList(args == null ? new Object[0] : args)).toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        evaluateJavascript("window._handleMessageFromNative(" + info + ")", null);
    }

    /** The handler calls the page has not answered yet, oldest first. */
    public List<HandlerCall> getCalledHandlers() {
        synchronized (calledHandlers) {
            return new ArrayList<>(calledHandlers);
        }
    }

    /** The page answers call callId with value; false when no such call is waiting. */
    @SuppressWarnings("unchecked")
    public boolean answerHandler(int callId, Object value) {
        HandlerCall call = null;
        synchronized (calledHandlers) {
            for (HandlerCall c : calledHandlers) {
                if (c.callId == callId) call = c;
            }
            if (call == null) return false;
            calledHandlers.remove(call);
        }
        if (call.handler != null) ((OnReturnValue<Object>) call.handler).onValue(value);
        return true;
    }
}
