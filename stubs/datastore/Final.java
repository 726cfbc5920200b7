// Stand-in for androidx.datastore's Final state: the store ended with finalException.
package datastore;

public final class Final {
    public final Throwable finalException;

    public Final(Throwable finalException) {
        this.finalException = finalException;
    }
}
