package de.blinkt.openvpn.core;

/** Stand-in for the VPN management thread: a() counts its calls on the thread handed in. */
public class OpenVpnManagementThread
{
    public int calls;

    public static void a(OpenVpnManagementThread thread)
    {
        thread.calls++;
    }
}
