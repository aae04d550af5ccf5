package com.google.android.exoplayer2.ui;

/** Stand-in for an obfuscated player control view: h() keeps the value handed in. */
public class b_2
{
    public Boolean shown;

    public void h(boolean show)
    {
        shown = show;
    }
}
