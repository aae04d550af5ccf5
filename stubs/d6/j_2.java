package d6;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import java.util.ArrayList;

/** Stand-in for an obfuscated spherical surface view: a are its listeners, h and i its texture and surface. */
public class j_2
{
    public final ArrayList<b_2> a = new ArrayList<>();
    public SurfaceTexture h;
    public Surface i;

    public interface b_2
    {
        void r(Surface surface);
    }
}
