// Stand-in for shared_preferences_android's Pigeon class SharedPreferencesPigeonOptions.
package io.flutter.plugins.sharedpreferences;

/**
 * Only fileName is kept; the Pigeon class also carries useDataStore.
 */
public class SharedPreferencesPigeonOptions {
    private final String fileName;

    public SharedPreferencesPigeonOptions(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }
}
