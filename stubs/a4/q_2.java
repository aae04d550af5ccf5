package a4;

import android.util.SparseArray;

/** Stand-in for an obfuscated analytics collector: l0() makes a new event time, f keeps them by event id, g sends events. */
public class q_2
{
    public final SparseArray<r_2.a_2> f = new SparseArray<>();
    public final b6.p_2 g = new b6.p_2();

    public r_2.a_2 l0()
    {
        return new r_2.a_2();
    }
}
