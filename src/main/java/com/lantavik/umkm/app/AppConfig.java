package com.lantavik.umkm.app;

/**
 * Server address and the logged-in user's details that the screens share.
 */
public class AppConfig {
    // A setting: the system property umkm.url points the app at a server, such as stubs/server.py.
    public static String URL = System.getProperty("umkm.url", "http://localhost:8000/");

    public static String session_nama;
    public static String session_umkm;
    public static String session_email;
    public static String session_hp;
    public static String session_id_umkm;
}
