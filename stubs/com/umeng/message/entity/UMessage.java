// Stand-in for Umeng push's UMessage (com.umeng.message, a push service, not served here): one push message.
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

public class UMessage {
    public String title;
    public String text;
    public String ticker;
    public Map<String, String> extra = new HashMap<>();

    public UMessage() {
    }
}
