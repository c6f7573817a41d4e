// Stand-in for demo.eventcollect.MyApplication (EventCollect SDK): no events are collected or sent here;
// init records the context it was started with and logs it.
package demo.eventcollect;

import android.content.Context;
import android.util.Log;

public class MyApplication {
    private static Context context;

    public static void init(Context base) {
        context = base;
        Log.i("EventCollect", "initialized (stand-in, nothing is collected)");
    }
}
