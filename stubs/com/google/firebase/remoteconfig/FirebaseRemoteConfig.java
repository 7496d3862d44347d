/*
 * Stand-in for Firebase Remote Config, which no registry here serves. The server's side is
 * remote_config.properties beside this class: fetch reads it, activateFetched makes what was read
 * the active values.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();
    private FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().build();
    private Properties fetchedValues = null;
    private Properties activeValues = new Properties();

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        configSettings = settings;
    }

    public FirebaseRemoteConfigInfo getInfo() {
        return new FirebaseRemoteConfigInfo(configSettings);
    }

    /**
     * Reads the parameters at every call; the stand-in keeps no cache to expire.
     */
    public Task<Void> fetch(long cacheExpiration) {
        Properties values = new Properties();
        try (InputStream in = FirebaseRemoteConfig.class.getResourceAsStream("remote_config.properties")) {
            values.load(in);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        fetchedValues = values;
        return Tasks.forResult(null);
    }

    /**
     * False when nothing was fetched since the last activation.
     */
    public boolean activateFetched() {
        if (fetchedValues == null) {
            return false;
        }
        activeValues = fetchedValues;
        fetchedValues = null;
        return true;
    }

    public String getString(String key) {
        return activeValues.getProperty(key, "");
    }
}
