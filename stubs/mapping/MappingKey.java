// Stand-in for DataStore's Preferences.Key: the name of one preference.
package mapping;

public final class MappingKey {
    public final String name;

    public MappingKey(String name) {
        this.name = name;
    }
}
