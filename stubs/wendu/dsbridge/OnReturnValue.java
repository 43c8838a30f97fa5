// Stand-in for DSBridge's OnReturnValue (wendu.dsbridge, not served here): receives the page's answer to callHandler.
package wendu.dsbridge;

public interface OnReturnValue<T> {
    void onValue(T retValue);
}
