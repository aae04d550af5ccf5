package com.google.android.exoplayer2.source.hls;

/** Stand-in for an obfuscated HLS class; b_2 is its callback type. */
public class d_2
{
    public interface b_2
    {
    }
}
