package com.nordazo.android.commons.core.application.core;

import com.nordazo.android.commons.core.util.ResourcesUtil;

import java.io.InputStream;
import java.util.Properties;

/**
 * Reads configuration from a property file.
 */
public class Configuration {

    private static final String DEFAULT_VALUE = "";
    private static final String DEFAULT_PROPERTIES = "";

    private Properties properties;


    public Configuration() {
        this(DEFAULT_PROPERTIES);
    }

    /**
     * @param fileName Name of the property file for this configuration.
     */
    public Configuration(String fileName) {
        // Any failure opening or reading the named file ends in RuntimeException from loadConfig.
        this(ResourcesUtil.getConfigStream(fileName));
    }

    public Configuration(InputStream stream) {
        properties = loadConfig(stream);
    }

    private Properties loadConfig(InputStream stream) {
        try {
            Properties properties = new Properties();
            // Properties.load on an InputStream reads ISO-8859-1; the stream is not closed here.
            properties.load(stream);
            return properties;
        }
        catch (Exception e) {
        	//TODO: don't throw exception if the property file is not found.
            throw new RuntimeException("Property file could not be loaded", e);
        }
    }

    /**
     * Loads all properties to be available in the current configuration
     * @param fileName Name of the file to load
     */
    public void loadConfig(String fileName) {
        final Properties loaded = loadConfig(ResourcesUtil.getConfigStream(fileName));
        // Keys from the new file replace existing values; keys absent from it keep their current
        // values.
        for(Object key : loaded.keySet()) {
        	Object value = loaded.get(key);
        	properties.put(key, value);
        }
    }

    /**
     * @param key Identifier for the property.
     * @return value that is being mapped to given <code>key</code>
     */
    public String getValue(String key) {
        // A missing key returns DEFAULT_VALUE, never null.
        return properties.getProperty(key, DEFAULT_VALUE);
    }
}
