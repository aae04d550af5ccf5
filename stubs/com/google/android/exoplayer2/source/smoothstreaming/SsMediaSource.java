package com.google.android.exoplayer2.source.smoothstreaming;

/** Stand-in for the SmoothStreaming media source: z() counts its calls. */
public class SsMediaSource
{
    public int calls;

    public void z()
    {
        calls++;
    }
}
