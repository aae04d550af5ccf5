package z0;

import android.content.Context;
import android.content.Intent;

/** Stand-in for the in-app broadcast manager: c() hands the intent on to Android's sendBroadcast. */
public class a_2
{
    private static a_2 instance;
    private final Context context;

    private a_2(Context context)
    {
        this.context = context;
    }

    public static synchronized a_2 a(Context context)
    {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new a_2(context.getApplicationContext());
        }
        return instance;
    }

    public void c(Intent intent)
    {
        context.sendBroadcast(intent);
    }
}
