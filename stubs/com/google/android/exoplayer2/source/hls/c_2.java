package com.google.android.exoplayer2.source.hls;

/** Stand-in for an obfuscated HLS period, one d_2.b_2: s() counts its calls. */
public class c_2 implements d_2.b_2
{
    public int calls;

    public void s()
    {
        calls++;
    }
}
