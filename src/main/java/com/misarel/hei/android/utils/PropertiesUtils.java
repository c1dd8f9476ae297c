/*
 * Looks up single keys in a properties file bundled in the app's assets.
 */
package com.misarel.hei.android.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;

/**
 * Reads the channel's basic configuration from assets/he_basic_config.properties.
 */
public class PropertiesUtils {
    private static final String TAG = "[PropertiesUtils] ";
    private static final String FILE_NAME = "he_basic_config.properties";
    private static final PropertiesUtils INSTANCE = new PropertiesUtils();

    public static PropertiesUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Returns null when the key is absent or the file cannot be read.
     */
    public String getBasicConfigValueFromAssets(Context context, String key) {
        // The file is opened and parsed again on every call, with no cache; reading through a
        // UTF-8 Reader lets non-Latin values load as written, where a raw stream would be read as
        // ISO-8859-1.
        try (Reader reader = new InputStreamReader(context.getAssets().open(FILE_NAME), "UTF-8")) {
            Properties properties = new Properties();
            properties.load(reader);
            // getProperty gives null for a key that is absent from the file.
            return properties.getProperty(key);
        } catch (IOException e) {
            HeLog.e(TAG, "读取配置文件失败: " + FILE_NAME, e);
            return null;
        }
    }
}
