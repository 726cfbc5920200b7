// Stand-in for androidx.window's SidecarWindowBackend.ExtensionListenerImpl: value is the backend.
package support;

public class Holder {
    public Object value;

    public Holder(Object value) {
        this.value = value;
    }
}
