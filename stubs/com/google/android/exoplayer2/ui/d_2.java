package com.google.android.exoplayer2.ui;

/** Stand-in for an obfuscated player control view: q() counts its calls. */
public class d_2
{
    public int calls;

    public void q()
    {
        calls++;
    }
}
