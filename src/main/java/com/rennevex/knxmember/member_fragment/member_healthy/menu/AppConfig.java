package com.rennevex.knxmember.member_fragment.member_healthy.menu;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * The app's settings, kept as a properties file in its private "config" directory.
 */
public class AppConfig {

    private static AppConfig appConfig;
    private final File file;

    private AppConfig(Context context) {
        file = new File(context.getDir("config", Context.MODE_PRIVATE), "config");
    }

    public static synchronized AppConfig getAppConfig(Context context) {
        if (appConfig == null) {
            appConfig = new AppConfig(context.getApplicationContext());
        }
        return appConfig;
    }

    /**
     * All stored settings; empty when none were saved or the file cannot be read.
     */
    public Properties get() {
        Properties props = new Properties();
        if (file.exists()) {
            try (FileInputStream in = new FileInputStream(file)) {
                props.load(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return props;
    }

    /**
     * Adds ps to the stored settings, replacing the values of keys already there.
     */
    public void set(Properties ps) {
        Properties props = get();
        props.putAll(ps);
        try (FileOutputStream out = new FileOutputStream(file)) {
            props.store(out, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
